package app.iptv.core.epg;

import static org.junit.Assert.*;

import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpgXmlParserTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String t(long minutesFromNow, String zone) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(new Date(System.currentTimeMillis() + minutesFromNow * 60000));
    }

    static String prog(String ch, long from, long to, String zone, String title) {
        return "<programme start=\"" + t(from, zone) + "\" stop=\"" + t(to, zone) + "\" channel=\"" + ch + "\">"
                + "<title lang=\"en\">" + title + "</title><desc>About " + title + "</desc></programme>";
    }

    // The player's now/next choice: the first two programmes of the channel whose shifted end is still ahead.
    static String[] nowNext(String ch, int h, int m) {
        ArrayList<String> out = new ArrayList<>();
        String now = Methods.currentDateTime();
        for (EpgProgramme p : Config.epgPrograms)
            if (p.channelId.equals(ch) && Methods.compareTimes(Methods.applyTimeOffset(p.stop, h, m), now).equals("larger")) out.add(p.title);
        return out.subList(0, Math.min(2, out.size())).toArray(new String[0]);
    }

    @Test
    public void readsXmltvAndPicksNowAndNextWithTheTimeShift() throws Exception {
        EpgXmlParser.file = new File(tmp.getRoot(), "epg.xml");
        assertFalse(Methods.epgFileExists());
        try (FileWriter w = new FileWriter(EpgXmlParser.file)) {
            w.write("<?xml version=\"1.0\"?><tv><channel id=\"bbc.uk\"><display-name>BBC</display-name></channel>"
                    + prog("bbc.uk", -90, -30, "UTC", "Early") + prog("cnn.us", -30, 30, "UTC", "Other")
                    + prog("bbc.uk", -30, 30, "UTC", "News") + prog("bbc.uk", 30, 90, "GMT+01:00", "Film") + "</tv>");
        }
        assertTrue(Methods.epgFileExists());
        Config.epgPrograms = EpgXmlParser.getInstance().programs;

        assertEquals(4, Config.epgPrograms.size());
        EpgProgramme news = Config.epgPrograms.get(2);
        assertEquals("bbc.uk", news.channelId);
        assertEquals("News", news.title);
        assertEquals("About News", news.description);
        assertEquals(t(-30, "UTC"), news.start);

        assertArrayEquals(new String[]{"News", "Film"}, nowNext("bbc.uk", 0, 0));
        assertArrayEquals(new String[]{"Early", "News"}, nowNext("bbc.uk", 1, 0));
        assertArrayEquals(new String[]{"Film"}, nowNext("bbc.uk", 0, -60));

        Config.timeFormat = "24";
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.US);
        assertEquals(clock.format(new Date(1765404000000L + 90 * 60000)), Methods.formatTime(Methods.applyTimeOffset("20251210220000 +0000", 1, 30)));
    }
}
