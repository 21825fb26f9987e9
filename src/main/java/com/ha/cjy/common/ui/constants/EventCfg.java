/*
 * Holds the event types this library posts on EventBus. The one shown carries the custom content
 * of a tapped push notification.
 */
package com.ha.cjy.common.ui.constants;

/**
 * 库内通过EventBus发出的事件
 */
public class EventCfg {

    /**
     * 点击了推送通知，content为推送的自定义内容
     */
    public static class ClickPushNoticationEvent {
        public String content;

        public ClickPushNoticationEvent(String content) {
            this.content = content;
        }
    }
}
