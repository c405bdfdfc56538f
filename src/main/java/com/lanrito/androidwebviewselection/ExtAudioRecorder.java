/*
 * Records either through MediaRecorder (compressed) or through AudioRecord, with a background
 * thread copying PCM into a RandomAccessFile (uncompressed). For PCM, prepare writes a header with
 * zero sizes. The reader thread appends audio after it and counts the bytes in dataLength, and
 * stop ends the loop, joins the thread and rewrites the header with the final count. The volatile
 * recording flag is shared between the caller's thread and the reader thread. start and stop throw
 * IllegalStateException when prepare or start has not set up their objects.
 */
package com.lanrito.androidwebviewselection;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a file for an audio note on a highlight.
 * Uncompressed recordings are 16-bit mono PCM from {@link AudioRecord},
 * written as a WAV file (the header's sizes are filled in when the recording
 * stops); compressed ones go through {@link MediaRecorder} (AMR in 3GP).
 * One recorder is used for one recording after another:
 * setOutputFile, prepare, start, stop, release.
 */
public class ExtAudioRecorder {

	/**
	 * In mono 16-bit PCM this gives a byte rate of 44100 × 2 = 88200.
	 */
	private static final int SAMPLE_RATE = 44100;
	/**
	 * The standard PCM WAV header: a 12-byte RIFF chunk, a 24-byte fmt chunk and the 8-byte data
	 * chunk header.
	 */
	private static final int WAV_HEADER_SIZE = 44;

	private final boolean compressed;
	private String outputFile;

	private AudioRecord audioRecord;
	private RandomAccessFile wavFile;
	private Thread readerThread;
	private volatile boolean recording;
	/**
	 * Written only by the reader thread; stop reads it after join, so it sees the final count.
	 */
	private int dataLength;

	private MediaRecorder mediaRecorder;

	private ExtAudioRecorder(boolean compressed) {
		this.compressed = compressed;
	}

	public static ExtAudioRecorder getInstanse(boolean recordingCompressed) {
		return new ExtAudioRecorder(recordingCompressed);
	}

	public void setOutputFile(String path) {
		outputFile = path;
	}

	/** Opens the microphone and the output file. */
	public void prepare() {
		if (outputFile == null) {
			throw new IllegalStateException("No output file set");
		}
		try {
			if (compressed) {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(outputFile);
				mediaRecorder.prepare();
				return;
			}
			// At least 4096 bytes, the reader's chunk size; a negative error code from
			// getMinBufferSize also ends up as 4096.
			int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				// Released before throwing so the microphone is not held by a failed recorder.
				audioRecord.release();
				audioRecord = null;
				throw new IllegalStateException("Microphone not available");
			}
			wavFile = new RandomAccessFile(outputFile, "rw");
			// Truncating removes any longer earlier recording at the same path, so the file ends
			// where the new audio ends.
			wavFile.setLength(0);
			dataLength = 0;
			// Leaves the file pointer at byte 44, where the first audio bytes go.
			writeWavHeader();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot record to " + outputFile, e);
		}
	}

	public void start() {
		if (compressed) {
			if (mediaRecorder == null) {
				throw new IllegalStateException("Recorder not prepared");
			}
			mediaRecorder.start();
			return;
		}
		if (audioRecord == null || wavFile == null) {
			throw new IllegalStateException("Recorder not prepared");
		}
		audioRecord.startRecording();
		recording = true;
		readerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[4096];
				while (recording) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					// Only positive counts are written, and 0 or a negative error code is skipped.
					// A write failure clears recording and ends the loop, after which stop finds
					// recording false.
					if (read > 0) {
						try {
							wavFile.write(buffer, 0, read);
							dataLength += read;
						} catch (IOException e) {
							recording = false;
						}
					}
				}
			}
		}, "ExtAudioRecorder");
		readerThread.start();
	}

	/** Stops recording and completes the file. */
	public void stop() {
		if (compressed) {
			if (mediaRecorder == null) {
				throw new IllegalStateException("Recorder not started");
			}
			mediaRecorder.stop();
			return;
		}
		if (audioRecord == null || !recording) {
			throw new IllegalStateException("Recorder not started");
		}
		// The flag is cleared first so the loop exits after its current read. The join then waits
		// for the last write before the header is rewritten.
		recording = false;
		audioRecord.stop();
		try {
			readerThread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt status that join consumed.
			Thread.currentThread().interrupt();
		}
		try {
			writeWavHeader();
			wavFile.close();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot complete " + outputFile, e);
		}
		// Cleared so release does not close the file again and start refuses to run until prepare
		// opens a new one.
		wavFile = null;
	}

	/** Frees the microphone; the recorder may be prepared again. */
	public void release() {
		recording = false;
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
		if (wavFile != null) {
			try {
				wavFile.close();
			} catch (IOException ignored) {
			}
			wavFile = null;
		}
	}

	/** RIFF/WAVE header for 16-bit mono PCM, with the sizes recorded so far. */
	private void writeWavHeader() throws IOException {
		wavFile.seek(0);
		wavFile.writeBytes("RIFF");
		// RandomAccessFile writes big-endian while WAV fields are little-endian, hence
		// reverseBytes. The RIFF size is the file length minus 8; one second gives 36 + 88200 =
		// 88236.
		wavFile.writeInt(Integer.reverseBytes(WAV_HEADER_SIZE - 8 + dataLength));
		wavFile.writeBytes("WAVE");
		wavFile.writeBytes("fmt ");
		// fmt chunk size 16, then format 1 (PCM) and 1 channel.
		wavFile.writeInt(Integer.reverseBytes(16));
		wavFile.writeShort(Short.reverseBytes((short) 1));
		wavFile.writeShort(Short.reverseBytes((short) 1));
		wavFile.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		// Byte rate 88200, block align 2 bytes per frame, 16 bits per sample.
		wavFile.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
		wavFile.writeShort(Short.reverseBytes((short) 2));
		wavFile.writeShort(Short.reverseBytes((short) 16));
		wavFile.writeBytes("data");
		wavFile.writeInt(Integer.reverseBytes(dataLength));
		// Moves back past the data so any further writes append instead of overwriting.
		wavFile.seek(WAV_HEADER_SIZE + dataLength);
	}
}
