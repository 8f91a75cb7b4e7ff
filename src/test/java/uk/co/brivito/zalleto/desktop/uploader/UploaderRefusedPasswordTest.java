package uk.co.brivito.zalleto.desktop.uploader;

import com.zalleto.api.stub.ApiStubServer;
import com.zalleto.models.DefaultLot;
import com.zalleto.models.Lot;
import java.util.Date;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * A refused password ends the whole upload with the dialog's failure message. A class of its own:
 * the JDK keeps accepted Basic credentials for the rest of the JVM.
 */
public class UploaderRefusedPasswordTest {

    @Test
    public void refusedPasswordEndsTheUpload() throws Exception {
        ApiStubServer server = new ApiStubServer(ApiStubServer.DEFAULT_PORT, "farmer", "secret");
        try {
            DefaultLot first = new DefaultLot();
            first.setLotNumber("0001");
            first.setDate(new Date());
            first.setCompleted(true);
            DefaultLot second = new DefaultLot();
            second.setLotNumber("0002");
            second.setDate(new Date());

            UploaderTest.Events events = UploaderTest.upload("farmer", "wrong", first, second);
            assertEquals("[started, lot started 0001, failed: Login failed: check the user name and password]", events.seen.toString());
            assertEquals(Integer.valueOf(Lot.UPLOAD_STATE_UPLOAD_FAILED), first.getUploadState());
            assertNull(second.getUploadState());
            assertTrue(server.getApi().getLots(true).isEmpty());
        } finally {
            server.stop();
        }
    }
}
