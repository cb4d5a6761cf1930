/* Stand-in for the RongCloud IM conversation model (not the real library). */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, DISCUSSION;

        public String getName() {
            return name().toLowerCase();
        }
    }
}
