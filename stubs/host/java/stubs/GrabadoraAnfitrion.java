package stubs;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The host's microphone: when a recording stops, the file it was writing holds what was heard,
 * here one second of silence as AMR-NB (the format the chat records in).
 */
@Implements(MediaRecorder.class)
public class GrabadoraAnfitrion extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        // Unlike MediaRecorder, writes the same bytes, not captured sound.
        byte[] silencio = new byte[50];
        Arrays.fill(silencio, (byte) 0x7C);
        try (FileOutputStream salida = new FileOutputStream(getOutputPath())) {
            salida.write("#!AMR\n".getBytes());
            salida.write(silencio);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
