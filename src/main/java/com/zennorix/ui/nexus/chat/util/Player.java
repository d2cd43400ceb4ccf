package com.zennorix.ui.nexus.chat.util;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.Queue;

public class Player {
	private static final String TAG = "Player";
	private static MediaPlayer mediaPlayer;
	private static Queue<MediaPlayer.OnCompletionListener> queue = new LinkedList<MediaPlayer.OnCompletionListener>();

	private static void initMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}

	}

	/**
	 * Plays the file at the given path. The listener of the previous playback,
	 * if any, is told that it completed before the new playback starts.
	 */
	public static void paly(String path, final MediaPlayer.OnCompletionListener listener) {
		if(queue.peek()==null){
			queue.offer(listener);
		}else{
			// The replaced listener is told of completion with a null player, so listeners must
			// not rely on that argument.
			queue.poll().onCompletion(null);
			queue.offer(listener);
		}
		try {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
			initMediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setOnCompletionListener(listener);
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {

			// A failed setup is only logged. The listener stays queued and is told of completion
			// only when the next playback starts.
			e.printStackTrace();
		}

	}

	/**
	 * Releases the shared player and clears the listener queue.
	 */
	public static void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer=null;
			// The queue is cleared only when a player exists.
			queue.clear();
		}
	}

	/**
	 * Stops playback and resets the shared player.
	 */
	public static void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
	}

	public static long getAmrDuration(String file) {
		File amrFile = new File(file);
		long duration = -1;
		// frame sizes in bytes, indexed by the frame type bits of each frame header
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0,
				0, 0 };
		long amrFileLength;
		RandomAccessFile randomAccessFile = null;
		int frameCount = 0;
		try {
			randomAccessFile = new RandomAccessFile(amrFile, "rw");
			amrFileLength = amrFile.length();
			int offset = 6;// skip the AMR file header
			byte[] bytes = new byte[1];
			while (true) {
				if (offset > amrFileLength) {
					break;
				}
				randomAccessFile.seek(offset);
				if (randomAccessFile.read(bytes, 0, 1) != 1) {
					if (amrFileLength > 0) {
						duration = (amrFileLength - 6) / 650;
					} else {
						duration = 0;
					}
					break;
				}
				// Bits 3 to 6 of the header byte index packedSize, and the extra 1 counts the
				// header byte itself. Example: a header of 0x3C gives index 7, so the next frame
				// starts 31 + 1 = 32 bytes on.
				int packedPos = (bytes[0] >> 3) & 0x0F;
				offset += packedSize[packedPos] + 1;
				frameCount++;
			}
		} catch (Throwable e) {
			// close the file and rethrow; I/O errors end with -1
			try {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				throw e;
			} catch (IOException e1) {
				e1.printStackTrace();
				return -1;
			}
		}
		try {
			duration += frameCount * 20;
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
			return getSecond(duration);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static long getSecond(long ms) {
		// Adds 500 ms and then rounds up, so 1200 ms gives 2 s and 0 ms gives 1 s.
		long s = (long) Math.ceil(((ms + 500)) / 1000.0);
		return s;
	}
}
