/*
 * A static, single-instance audio player shared by all callers, holding one MediaPlayer and one
 * listener at a time. play tears down any existing player, tells the previous listener it
 * completed, then prepares the new source asynchronously. Once prepared, it starts playback and a
 * Timer that reports the position to the listener. stop notifies the last listener, cancels the
 * timer and resets the player, while release cancels the timer and frees the player;
 * ArticleVoiceView calls stop and then release.
 */
package com.zennorix.ui.personalcenters.personaldetails.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zennorix.utils.DLog;

import java.util.Timer;
import java.util.TimerTask;

public class Player {

	private static MediaPlayer mMediaPlayer;
	/**
	 * The listener told to complete when playback is replaced or stopped, which lets an earlier
	 * caller reset its UI.
	 */
	private static OnMediaPlayerListener mLastListener;
	private static Timer mTimer ;
	private static int mDuration = 0;
	public static final int INT = 5;

	public static void play(Context context, Uri uri, final OnMediaPlayerListener listener) {
		if (uri != null) {
			try {
				if (mMediaPlayer != null) {
					stop();
					release();
				}
				if (mLastListener != null) {
					mLastListener.onCompleteListener();
				}



				mMediaPlayer = new MediaPlayer();


				mLastListener = listener;
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(context,uri);
				
				mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
					    switch (what){


							default:
								if (listener!=null)
								listener.onError();
								// Returning false from onError makes MediaPlayer go on to call the
								// completion listener, so an error also ends in onCompleteListener
								// and stop.
								return false;

						}
					}
				});
				mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {

						return false;
					}
				});
				
				
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						DLog.v(Player.class.getSimpleName(),"setOnCompletionListener");
						// The timer is cancelled first so that no progress update follows the
						// completion callback.
						if(mTimer != null){
							mTimer.cancel();
						}
						
						if (listener != null) {
							listener.onCompleteListener();
						}

						// stop resets the player but keeps it allocated; the next play or a
						// release frees it.
						stop();
					}
				});
				mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Reported to the listener as the progress maximum.
						mDuration = mMediaPlayer.getDuration();
						if (listener != null) {
							listener.onPreparedListener(mDuration);
						}
						DLog.v(Player.class.getSimpleName(),String.valueOf(mMediaPlayer.getDuration()));

						mMediaPlayer.start();
						// Report playback progress to the listener
						mTimer = new Timer();
						// The first report runs after 20 ms and then every 1 ms on the Timer's own
						// thread, so onUpdate never runs on the main thread.
						mTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								// Exceptions are swallowed, so a failing call on a player stopped
								// or released from another thread ends only that tick.
								try {
									if (listener != null) {
										if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
											listener.onUpdate(mMediaPlayer.getCurrentPosition());
										} else {
											DLog.v(Player.class.getSimpleName(), "onPrepared meadiaPlay null");
											// When the player is no longer playing, the full
											// duration is reported. For example, a finished 3000
											// ms clip reports 3000, so the bar shows as full.
											listener.onUpdate(mDuration);
										}
									}
								}catch (Exception e){

								}
							}
						}, 20, 1);
					}
				});
				
				// prepareAsync returns immediately; playback begins in onPrepared.
				mMediaPlayer.prepareAsync();
				
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void release(){
		// Both fields are nulled so the next play builds a fresh timer and player.
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		if(mMediaPlayer !=null){
			mMediaPlayer.release();
			mMediaPlayer = null;

		}	
	}
	public static void stop(){
		// The listener is notified before any check on the player, so the caller's UI resets even
		// if no player exists.
		if (mLastListener != null) {
			mLastListener.onCompleteListener();
		}
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		if(mMediaPlayer !=null){
			mMediaPlayer.stop();
			mMediaPlayer.reset();
		}	 
	}

	public interface OnMediaPlayerListener {
		void onCompleteListener();
		void onPreparedListener(int duration);
		void onUpdate(int s);
		void onError();

	}

}
