/*
 * Names the message item type; the outer class has no fields. Each item carries its id, title,
 * contents, time and read status as strings, none of which can change after construction.
 */
package com.lannovia.sharereader.model.bean;

/**
 * The user's messages (user/message). MessagePresenter parses data.list into ListBean items itself,
 * so the outer class only names the item type.
 */
public class MessageListBean {

    /** One message; status "0" means unread. */
    public static class ListBean {

        private String id;
        private String title;
        private String contents;
        private String create_time;
        /**
         * Compared as text; with no setter, a message stays unread here until the list is loaded
         * again.
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContents() {
            return contents;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
