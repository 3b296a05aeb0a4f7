package app.core.data.model;

// A live channel row of the channel store (fields as the provider sends them).
public class ChannelItem {
    public String num, name, streamType, streamId, streamIcon, epgChannelId, added, categoryId, customSid, tvArchive,
            directSource, tvArchiveDuration;
}
