/* Stand-in for the city picker library by lljjcoder (not served): the picker dialog's look. */
package com.lljjcoder.citywheel;

/**
 * 选择对话框的外观：标题栏（取消、标题、确定）的文字、字号、颜色，以及列表可见的行数。
 * 颜色为 "#RRGGBB" 形式的字符串。
 */
public class BaseConfig {
    public String title = "选择地区";
    public int titleTextSize = 18;
    public int confirmTextSize = 16;
    public int cancelTextSize = 16;
    public String titleBackgroundColor = "#E9E9E9";
    public String titleTextColor = "#585858";
    public String confirmTextColor = "#0000FF";
    public String cancelTextColor = "#000000";
    public int visibleItemsCount = 5;

    /**
     * 各配置的 Builder 共用的外观设置，B 为具体的 Builder 类型。
     */
    public abstract static class Builder<B extends Builder<B>> {
        protected abstract BaseConfig config();

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B title(String title) {
            config().title = title;
            return self();
        }

        public B titleTextSize(int size) {
            config().titleTextSize = size;
            return self();
        }

        public B confirmTextSize(int size) {
            config().confirmTextSize = size;
            return self();
        }

        public B cancelTextSize(int size) {
            config().cancelTextSize = size;
            return self();
        }

        public B titleBackgroundColor(String color) {
            config().titleBackgroundColor = color;
            return self();
        }

        public B titleTextColor(String color) {
            config().titleTextColor = color;
            return self();
        }

        public B confirTextColor(String color) {
            config().confirmTextColor = color;
            return self();
        }

        public B cancelTextColor(String color) {
            config().cancelTextColor = color;
            return self();
        }

        /**
         * 列表可见的行数，决定列表高度。
         */
        public B visibleItemsCount(int count) {
            config().visibleItemsCount = count;
            return self();
        }

        /**
         * 这里用的是列表，不循环滚动，这项设置不起作用。
         */
        public B provinceCyclic(boolean cyclic) {
            // The argument is dropped here, while in the library a true value makes the province
            // wheel loop from its last row back to its first.
            return self();
        }

        /**
         * 同 provinceCyclic，不起作用。
         */
        public B cityCyclic(boolean cyclic) {
            return self();
        }

        /**
         * 同 provinceCyclic，不起作用。
         */
        public B districtCyclic(boolean cyclic) {
            return self();
        }
    }
}
