/*
 * Holds the content and fire time of one scheduled local notification. Its numeric id is the hash
 * code of the external id, and both the constructor and setExternalId keep the two in step.
 * LLNotificationManager uses that id as the alarm's request code and as the shown notification's
 * id.
 */
package com.beldavel.LLNotificationManager;

import java.util.Date;

public class LLLocalNotification {
    private String _externalId;
    private String _iconName;
    private String _title;
    private String _text;
    private Date _date;
    private int _id;

    LLLocalNotification(String externalId, String iconName, String title, String text, Date date) {
        _externalId = externalId;
        _iconName = iconName;
        _title = title;
        _text = text;
        _date = date;
        // Different external ids with equal hash codes get the same id. A null external id throws
        // NullPointerException here.
        _id = externalId.hashCode();
    }

    public Date getDate() {
        return _date;
    }

    public String getExternalId() {
        return _externalId;
    }

    public String getIconName() {
        return _iconName;
    }

    public int getId() {
        return _id;
    }

    public String getText() {
        return _text;
    }

    public String getTitle() {
        return _title;
    }

    public void setDate(Date _date) {
        this._date = _date;
    }

    public void setExternalId(String _externalId) {
        this._externalId = _externalId;
        // Recomputes the id so it keeps matching the new external id. A null argument throws only
        // after the field has already been set.
        _id = _externalId.hashCode();
    }

    public void setIconName(String _iconName) {
        this._iconName = _iconName;
    }

    public void setText(String _text) {
        this._text = _text;
    }

    public void setTitle(String _title) {
        this._title = _title;
    }
}
