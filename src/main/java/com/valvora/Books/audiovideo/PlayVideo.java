/*
 * Shows a video in a translucent dialog with play and pause buttons and a seek bar. A Play tap
 * builds the file path, either from EpubReaderActivity.opsdummypath or from an ops path stored in
 * the database for file_Id. It prepares the player synchronously and starts playback one second
 * later, along with a polling thread that mirrors the playback position onto the seek bar as a
 * percentage. The playClick flag gates both the poller and user seeks. The poller, the completion
 * listener and onStop lock on the dialog around player access.
 */
package com.valvora.Books.audiovideo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.valvora.Books.EpubReaderActivity;
import com.valvora.Books.R;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.extractor.ContentCreator;
import com.valvora.Books.util.AELUtil;

import java.io.IOException;

public class PlayVideo extends Dialog implements SurfaceHolder.Callback {
	Context ctx;
	MediaPlayer mediaPlayer = null;
	/**
	 * These flags are volatile because the polling thread reads playClick while UI callbacks write
	 * it.
	 */
	volatile boolean pausing = false, playClick = false, playFlag = false;
	int currentDuration = 0, totalDuration;
	Button buttonPlayVideo, buttonPauseVideo;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	SharedPreferences prefs_Common;
	/**
	 * The field is static, so one poller slot is shared by every instance of the dialog; a new
	 * poller replaces whatever runs there.
	 */
	static Thread thread;
	DBHelper dbh;
	String file_Id, connectOps = "";
	RelativeLayout rlay;
	SeekBar timelineBar;
	runnableTimeline timelineMonitor;
	SharedPreferences.Editor edit_Common;

	public PlayVideo(Context con, String fileidno) {
		super(con, android.R.style.Theme_Translucent_NoTitleBar);
		ctx = con;
		file_Id = fileidno;
		setContentView(R.layout.dialog_video);
		prefs_Common = AELUtil.getSharedPrefrenceInstance(ctx);

		buttonPlayVideo = (Button) findViewById(R.id.playvideoplayer);
		buttonPauseVideo = (Button) findViewById(R.id.pausevideoplayer);

		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
		rlay = (RelativeLayout) findViewById(R.id.mainLayout);
		ViewGroup.LayoutParams params = rlay.getLayoutParams();
		DisplayMetrics metrics = con.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// Width and height are both derived from the screen width, which gives a square box 100
		// pixels narrower than the screen.
		params.width = screenWidth - 100;
		params.height = screenWidth - 100;
		rlay.setLayoutParams(params);
		dbh = new DBHelper(ctx, "AELULektz", null, LektzDB.DB_VERSION);
		
		getWindow().setFormat(PixelFormat.UNKNOWN);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mediaPlayer = new MediaPlayer();
		timelineBar = (SeekBar) findViewById(R.id.timeline);
		timelineBar.setOnSeekBarChangeListener(timelineBarSeekBarChangeListener);
		timelineMonitor = new runnableTimeline();
		buttonPauseVideo.setEnabled(false);
		buttonPlayVideo.setEnabled(true);
		buttonPauseVideo.setVisibility(View.INVISIBLE);
		buttonPlayVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				buttonPlayVideo.setEnabled(false);
				buttonPauseVideo.setVisibility(View.VISIBLE);
				buttonPlayVideo.setVisibility(View.INVISIBLE);
				pausing = false;
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.reset();
					mediaPlayer.release();
				}
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDisplay(surfaceHolder);
				// An empty dummy path means the base folder must come from the database; the
				// lookup matches on file_Id only.
				if(EpubReaderActivity.opsdummypath.length()==0)
					connectOps = selectopsPath(ContentCreator.bookName, file_Id)
							+ EpubReaderActivity.getVideoPath();
				else
					connectOps = EpubReaderActivity.opsdummypath + "/"
							+ EpubReaderActivity.getVideoPath();
				try {

					mediaPlayer.setDataSource(connectOps);
					mediaPlayer.prepare();
					// playClick is set only after prepare succeeds, so the poller and seek
					// listener never query an unprepared player.
					playClick = true;
				} catch (IllegalArgumentException e) {
					// playFlag records a failed setDataSource or prepare and selects the alert
					// branch below.
					playFlag = true;
					e.printStackTrace();
				} catch (IllegalStateException e) {
					playFlag = true;
					e.printStackTrace();
				} catch (IOException e) {
					playFlag = true;
					e.printStackTrace();
				}
				if (!playFlag) {
					// start playing when player is prepared

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							if (mediaPlayer == null)
								return;
							mediaPlayer.start();

							// Interrupts any earlier poller before starting a fresh one, so two
							// pollers never run at once.
							if (thread != null)
								thread.interrupt();
							thread = new Thread(timelineMonitor);

							thread.start();

							buttonPlayVideo.setEnabled(false);
							buttonPauseVideo.setEnabled(true);
						}
					}, 1000);

				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setTitle("Alert");
					builder.setMessage(
							"This file format doesn't support by this player")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dismiss();
											// Clears both flags so a later attempt starts from a
											// clean state.
											playClick = false;
											playFlag = false;

										}
									});

					builder.create().show();
				}
			}
		});

		buttonPauseVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles on pausing; the label always names the action the next tap will take, so
				// it reads "Play" while paused.
				if (pausing == true) {

					pausing = false;
					mediaPlayer.start();
					buttonPauseVideo.setText("Pause");

				} else {
					pausing = true;
					mediaPlayer.pause();
					buttonPlayVideo.setEnabled(true);
					buttonPauseVideo.setText("Play");
				}
			}
		});

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {

				// reset returns the player to its idle state, which lets a later Play tap call
				// setDataSource again. The lock keeps the poller from reading position or duration
				// mid-reset.
				synchronized (PlayVideo.this) {
					playClick = false;
					playFlag = false;
					mediaPlayer.reset();
				}
				buttonPlayVideo.setEnabled(true);
				buttonPauseVideo.setEnabled(false);
				buttonPauseVideo.setVisibility(View.INVISIBLE);
				buttonPlayVideo.setVisibility(View.VISIBLE);

			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				
			}
		});

	}

	
	/**
	 * Runs on a background thread started after playback begins and stops once the thread is
	 * interrupted.
	 */
	private class runnableTimeline implements Runnable {

		@Override
		public void run() {

			// polls the player until interrupted, mirroring its position on the seek bar
			while (!Thread.currentThread().isInterrupted()) {
				if (mediaPlayer != null) {
					if (playClick) {
						synchronized (PlayVideo.this) {
							if (playClick && mediaPlayer != null) {
								int tot = mediaPlayer.getDuration();
								// Converts the position to a percentage, e.g. 30000 ms of a 120000
								// ms duration gives 30000*100/120000 = 25.
								int progress = (mediaPlayer.getCurrentPosition() * 100)
										/ tot;
								timelineBar.setProgress(progress);
							}
						}
					}
					// While a player exists the loop keeps polling; the bar drops to 0 only once
					// onStop has nulled the player.
					continue;
				}
				timelineBar.setProgress(0);
			}
		}
	}

	SeekBar.OnSeekBarChangeListener timelineBarSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

			// arg2 is true only for user drags, so the poller's own setProgress calls never
			// trigger a seek.
			if (arg2 && mediaPlayer != null && playClick) {
				totalDuration = mediaPlayer.getDuration();
				// Maps the bar percentage back to milliseconds, e.g. 40 on a 250000 ms video seeks
				// to 100000 ms.
				currentDuration = (progress * totalDuration) / 100;
				mediaPlayer.seekTo(currentDuration);

			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
		}
	};

	
	/**
	 * Returns the opspath of the last matching row, or null when no row matches or the query
	 * throws. It closes the database before returning.
	 */
	public String selectopsPath(String booknm, String bookid) {

		SQLiteDatabase db = dbh.getReadableDatabase();
		String opspath = null;
		try {

			Cursor cursor = db
					.rawQuery(
							"select opspath from videopathopsdetails where book_id=?",
							new String[] { bookid });
			if (cursor.getCount() > 0) {

				cursor.moveToFirst();
				do {

					opspath = cursor.getString(0);

				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();

		} catch (Exception e) {

			e.printStackTrace();
		}

		return opspath;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (thread != null)
			thread.interrupt();
		// Clears playClick and releases the player under the same lock the poller uses, so the
		// poller cannot touch a released player.
		synchronized (this) {
			playClick = false;
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
}
