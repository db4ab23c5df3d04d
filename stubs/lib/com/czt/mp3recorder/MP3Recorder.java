/*
 * Stand-in for mp3recorder's MP3Recorder (AndroidMP3Recorder), which no registry serves. The
 * microphone is a plain stand-in that hears silence: while recording, a worker thread writes silent
 * MPEG-1 Layer III frames (44.1 kHz, mono, 32 kbit/s) to the file at the pace real audio comes in,
 * so the file is a playable MP3 as long as the recording.
 */
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private static final int SAMPLE_RATE = 44100;
    private static final int SAMPLES_PER_FRAME = 1152;
    /** 144 * bitrate / sample rate, no padding. */
    private static final int FRAME_SIZE = 144 * 32000 / SAMPLE_RATE;
    private static final byte[] SILENT_FRAME = new byte[FRAME_SIZE];

    static {
        // Header: sync, MPEG-1, Layer III, no CRC; 32 kbit/s, 44.1 kHz; mono. The side information
        // and main data stay zero: every granule is empty, which decodes as silence.
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x10;
        SILENT_FRAME[3] = (byte) 0xC0;
    }

    private final File recordFile;
    private volatile boolean isRecording;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        if (isRecording) {
            return;
        }
        final FileOutputStream out = new FileOutputStream(recordFile);
        isRecording = true;
        new Thread("MP3Recorder") {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                long framesWritten = 0;
                try {
                    while (isRecording) {
                        // Unlike the library, which encodes with LAME what AudioRecord reads, the
                        // frame count here comes only from elapsed time: after 1000 ms, 1000 *
                        // 44100 / 1000 / 1152 gives 38 frames.
                        long due = (System.currentTimeMillis() - startTime) * SAMPLE_RATE / 1000 / SAMPLES_PER_FRAME;
                        for (; framesWritten < due; framesWritten++) {
                            out.write(SILENT_FRAME);
                        }
                        Thread.sleep(100);
                    }
                } catch (IOException | InterruptedException e) {
                    isRecording = false;
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                        // the frames written so far stay in the file
                    }
                }
            }
        }.start();
    }

    public void stop() {
        isRecording = false;
    }

    public boolean isRecording() {
        return isRecording;
    }
}
