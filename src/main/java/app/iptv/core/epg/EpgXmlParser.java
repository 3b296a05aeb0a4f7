/*
 * Parses the XMLTV file set in the static field into EpgProgramme objects in file order. Each
 * programme element starts a new entry, and later title and desc elements fill in that latest
 * entry. The parse happens on every getInstance call, not once. Any exception is logged, and the
 * programmes read up to that point are returned.
 */
package app.iptv.core.epg;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

// Reads the XMLTV file (<programme start stop channel><title/><desc/></programme>) into a programme list.
public class EpgXmlParser {
    /**
     * Must be set before getInstance; with a null file the opening throws, and an empty list is
     * returned.
     */
    public static File file; // where the EPG update puts the XMLTV file
    public ArrayList<EpgProgramme> programs = new ArrayList<>();

    public static EpgXmlParser getInstance() {
        EpgXmlParser p = new EpgXmlParser();
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser x = Xml.newPullParser();
            x.setInput(in, null);
            EpgProgramme e = null;
            for (int t = x.getEventType(); t != XmlPullParser.END_DOCUMENT; t = x.next()) {
                // Only start tags matter; text is read through nextText.
                if (t != XmlPullParser.START_TAG) continue;
                if (x.getName().equals("programme")) {
                    e = new EpgProgramme();
                    e.channelId = x.getAttributeValue(null, "channel");
                    e.start = x.getAttributeValue(null, "start");
                    e.stop = x.getAttributeValue(null, "stop");
                    // Empty defaults keep title and description non-null for a programme without
                    // those elements.
                    e.title = "";
                    e.description = "";
                    p.programs.add(e);
                } else if (e != null && x.getName().equals("title")) {
                    e.title = x.nextText();
                } else if (e != null && x.getName().equals("desc")) {
                    e.description = x.nextText();
                }
            }
        } catch (Exception ex) {
            Log.d("XCIPTV_TAG", "EpgXmlParser - " + ex);
        }
        return p;
    }
}
