// Stand-in for RongCloud IMKit's InputProvider (chat input extensions).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    public abstract static class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
        }
    }
}
