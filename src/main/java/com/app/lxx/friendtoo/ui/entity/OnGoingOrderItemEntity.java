package com.app.lxx.friendtoo.ui.entity;

/**
 * Title and content row of the order detail list.
 */
public class OnGoingOrderItemEntity {

    private String title;
    private String content;

    public OnGoingOrderItemEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
