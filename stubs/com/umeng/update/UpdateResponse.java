// Stand-in for Umeng's update SDK: the details of an available update (none is ever found).
package com.umeng.update;

public class UpdateResponse {
}
