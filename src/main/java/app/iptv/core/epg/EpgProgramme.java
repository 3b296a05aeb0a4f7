package app.iptv.core.epg;

// One programme of the XMLTV guide; start and stop as in the file ("yyyyMMddHHmmss +zzzz").
public class EpgProgramme {
    public String channelId;
    public String start;
    public String stop;
    public String title;
    public String description;
}
