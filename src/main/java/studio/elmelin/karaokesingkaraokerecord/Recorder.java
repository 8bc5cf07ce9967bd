/*
 * Handles one capture at a time: setOutputFile, prepare, startRecording and stop must run in that
 * order, and release frees the AudioRecord afterwards. While recording, the worker thread is the
 * only writer of out and dataSize. stop clears the volatile flag and joins the thread before
 * touching either, so the header is never written while data is still being appended.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone as 16-bit mono PCM into a WAV file: prepare opens the file behind a
 * header, a thread appends what AudioRecord reads while recording, and stop fills in the header's
 * sizes, or empties the file if nothing was recorded (the app's record filters skip empty files).
 */
final class Recorder implements Runnable {
    /**
     * With 2 bytes per mono sample, one second of audio is 88200 bytes.
     */
    static final int SAMPLE_RATE = 44100;
    private static final int HEADER_SIZE = 44;
    private String outputFile;
    private AudioRecord audioRecord;
    private RandomAccessFile out;
    private byte[] buffer;
    private Thread thread;
    private volatile boolean recording;
    private int dataSize;

    /** The app records uncompressed only, so every instance writes WAV. */
    static Recorder getInstance(boolean uncompressed) {
        return new Recorder();
    }

    void setOutputFile(String path) {
        outputFile = path;
    }

    void prepare() {
        try {
            // Uses the smallest buffer AudioRecord accepts for this format, and the same size for
            // each read.
            int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            buffer = new byte[size];
            out = new RandomAccessFile(outputFile, "rw");
            // Truncating drops any earlier content; the 44 zero bytes reserve the header that stop
            // fills in once the data size is known.
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            dataSize = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void startRecording() {
        audioRecord.startRecording();
        recording = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        while (recording) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            // read returns 0 or a negative error code when nothing was read; only a positive count
            // is written and counted.
            if (read > 0) {
                try {
                    out.write(buffer, 0, read);
                    dataSize += read;
                } catch (IOException e) {
                    e.printStackTrace();
                    // A write failure ends the loop; stop then writes a header for the bytes
                    // counted so far.
                    recording = false;
                }
            }
        }
    }

    void stop() throws IOException, InterruptedException {
        recording = false;
        // thread is null when startRecording never ran; the AudioRecord was then never started, so
        // it is not stopped. The join lets the last read finish before the recorder stops.
        if (thread != null) {
            thread.join();
            audioRecord.stop();
        }
        if (dataSize == 0) {
            out.setLength(0);
        } else {
            out.seek(0);
            out.write(header(dataSize));
        }
        out.close();
    }

    void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /** The 44-byte RIFF/WAVE header for dataSize bytes of 16-bit mono PCM. */
    private static byte[] header(int dataSize) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[HEADER_SIZE];
        put(h, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes, that is 36 header bytes plus the
        // data; 88200 data bytes give 88236.
        putInt(h, 4, 36 + dataSize, 4);
        put(h, 8, "WAVEfmt ");
        putInt(h, 16, 16, 4);
        // Audio format 1 is PCM, followed by one channel.
        putInt(h, 20, 1, 2);
        putInt(h, 22, 1, 2);
        putInt(h, 24, SAMPLE_RATE, 4);
        putInt(h, 28, byteRate, 4);
        // Block align of 2 bytes is one 16-bit sample per frame.
        putInt(h, 32, 2, 2);
        putInt(h, 34, 16, 2);
        put(h, 36, "data");
        putInt(h, 40, dataSize, 4);
        return h;
    }

    private static void put(byte[] h, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            h[at + i] = (byte) text.charAt(i);
        }
    }

    /** Little-endian. */
    private static void putInt(byte[] h, int at, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Byte i takes bits 8i to 8i+7; 44100, which is 0xAC44, is written as 44 AC 00 00.
            h[at + i] = (byte) (value >> (8 * i));
        }
    }
}
