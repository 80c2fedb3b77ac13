// Stand-in for RongCloud IMLib's Message: a chat message and the id of its conversation's target.
package io.rong.imlib.model;

public class Message {
    private String targetId;

    public String getTargetId() {
        return targetId;
    }
}
