/*
 * Holds the fields of one reminder row, named as the JSON uses them.
 */
package app.core.data.model;

// A row of program_reminds.
public class ReminderItem {
    public String id, startTime, channelName, title, streamUrl, streamId, streamIcon, epgChannelId, categoryId,
            startTimestamp, stalkerId, channel, status;
}
