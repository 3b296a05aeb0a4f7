package com.synolix.xciptv.encryption;

import static org.junit.Assert.*;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackupEncryptTest {
    @Test
    public void backupRoundTripsWithItsPasswordOnly() throws Exception {
        String backup = "{\"favourites\":[{\"a\":\"101\"}],\"parental_contorl\":\"1234\"}";
        String enc = BackupEncrypt.encrypt(backup, "s3cret");
        assertFalse(enc.contains("favourites"));
        assertEquals(backup, BackupEncrypt.decrypt(enc, "s3cret"));
        // A password that differs only in case yields text that is neither the backup nor valid
        // JSON.
        String wrong = BackupEncrypt.decrypt(enc, "S3cret");
        assertNotEquals(backup, wrong);
        assertThrows(JSONException.class, () -> new JSONObject(wrong));
    }
}
