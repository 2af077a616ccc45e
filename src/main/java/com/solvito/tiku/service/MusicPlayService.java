/*
 * Plays one audio source at a time with a single MediaPlayer, driven only by broadcasts, and
 * reports state back by broadcast. The receiver stores the path and the optional clip window
 * (fromanaly, playduration, playstartmills), then calls play. play either resumes a paused player
 * or resets and loads the path, preparing asynchronously when the path contains "http" and
 * synchronously otherwise. A worker thread broadcasts the position once a second while the player
 * plays and waits on its own monitor otherwise; play, seekTo, onPrepared and onDestroy notify it
 * under that monitor. The buffering percent limits how far seekTo may jump in a stream.
 */
package com.solvito.tiku.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

public class MusicPlayService extends Service {
    private MediaPlayer player;
    /**
     * Volatile because the worker thread reads these flags while the main thread changes them.
     */
    private volatile boolean needUpdate;
    private volatile boolean isLooper;
    private Thread workThread;
    private boolean isPause;
    
    private int currentPrecent = 0; 	//返回结果 除100为百分比, 在线文件使用缓冲进度
    private int totalDuration = 0; 	//总时长 毫秒
    /**
     * When true, a prepared player seeks to startMills, and totalDuration comes from the intent,
     * not from the player.
     */
    private boolean isFromAnaly = false;
    private  int startMills = 0;
    
    private InnerReceiver receiver;
    /**
     * With newMedia false and the player paused, playback simply resumes; any other case reloads
     * currentPath from scratch.
     */
    public void play(boolean newMedia){
    	if (isPause && !newMedia) {
    	
				player.start();
		} else {
			try {
				player.reset();

				// An empty path returns after the reset, which skips clearing isPause and waking
				// the worker.
				if (currentPath.equals("")) {
					return;
				}

				// Buffering progress restarts at zero, so seeks into a new stream are refused
				// until buffering reports again.
				currentPrecent = 0;
				player.setDataSource(currentPath);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Paths containing "http" are treated as streams: prepareAsync returns at once and
				// onPrepared starts playback later.
				if (currentPath.contains("http")) {
					player.prepareAsync();
				} else {
					player.prepare();
					player.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	isPause = false;
		//通知play不继续wait
		synchronized (workThread) {
		    try {
		    	workThread.notify();
		    } catch (Exception e) {
				e.printStackTrace();
		    }
		}
    }
    public void pause(){
    	// isPause is set only if the player was actually playing.
    	if (player.isPlaying()) {
		    player.pause();
		    isPause =true;
		}
    }
    public void stop(){
    	player.stop();
    	// Clearing isPause makes the next play(false) reload the source instead of calling start
    	// on a stopped player.
    	isPause =false;
    }
    public void seekTo(int time){
    	// Example: currentPrecent 40 and totalDuration 200000 give bufferedTime 80000, so a seek
    	// to 90000 is ignored.
    	int bufferedTime = currentPrecent   *  totalDuration/100;//按缓冲百分比
    	int totalTime =totalDuration;
    	if(isFromAnaly){
    		 // In clip mode the end is startMills plus the clip length, e.g. 30000 + 10000 = 40000
    		 // ms.
    		 bufferedTime = currentPrecent   *  (totalDuration+startMills)/100;//按缓冲百分比
    		 totalTime =(totalDuration+startMills);
    	}
    	if (!currentPath.contains("http") ) {
    		// Local files count as fully buffered, so only the total length limits a seek.
    		bufferedTime =totalTime;
		}

    	// Seeks that are negative, past the end or past the buffered point are silently ignored.
    	if (time>=0  && time<totalTime &&time < bufferedTime ) {
		    player.seekTo(time);
			// Seeking while paused also resumes playback and wakes the progress thread.
			if (isPause) {
				//不继续wait让它快速播放
			    player.start();
			    isPause =false;
			    synchronized (workThread) {
				try {
				    workThread.notify();
				} catch (Exception e) {
				    e.printStackTrace();
				}
			    }
			}
		}
    }
    /**
     * Starts empty, so play does nothing until a PLAY broadcast supplies a path.
     */
    private String currentPath = "";
	@Override
	public void onCreate() {
		super.onCreate();
		isPause = false; //暂停状态
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Intent broadcast = new Intent("com.solvito.jiazhao.tiku.action.PLAY_STATE");
			    broadcast.putExtra("playState", 4);	//播放完 state = 4
			    sendBroadcast(broadcast);
			}
		});
		// Every case falls through to return false, and a false return makes MediaPlayer call the
		// completion listener, so errors also broadcast playState 4.
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				switch (what)
				{
				    case MediaPlayer.MEDIA_ERROR_IO:
			                break;
			            case MediaPlayer.MEDIA_ERROR_MALFORMED:
			                break;
			            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			                break;
			            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			                break;
			            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			                break;
			            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			                break;
			            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			                break;
				}
				return false;
			}
		});
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// In clip mode totalDuration keeps the intent's value and no duration extra is
				// sent.
				if (isFromAnaly) {
					player.seekTo(startMills);
				}else {
					totalDuration = player.getDuration();
				}
				player.start();
				//唤醒进度线程
				synchronized (workThread) {
				    try {
				    	workThread.notify();
				    } catch (Exception e) {
						e.printStackTrace();
				    }
				}
				
				Intent broadcast = new Intent("com.solvito.jiazhao.tiku.action.PLAY_STATE");
				broadcast.putExtra("playState", 1);
				if(!isFromAnaly)
				{
					broadcast.putExtra("playduration",totalDuration);
				}

				sendBroadcast(broadcast);
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Stored for seekTo's buffered limit as well as broadcast.
				currentPrecent = percent;
				//通知歌曲缓存进度
				Intent intent = new Intent("com.solvito.jiazhao.tiku.action.CURRENT_MUSIC_CHANGED");
				intent.putExtra("secondaryProgress", percent);
				sendBroadcast(intent);
			}
		});		
		needUpdate = true;
		isLooper = true;
		workThread = new Thread(){
			@Override
			public void run() {
				while(isLooper){
					// The inner loop sends one position update a second until playback stops or
					// updates are switched off.
					while (MusicPlayService.this.needUpdate && MusicPlayService.this.player.isPlaying()) {
						Intent intent = new Intent("com.solvito.jiazhao.tiku.action.PLAY_UPDATE_PROGRESS");
		                intent.putExtra("currentProgress", MusicPlayService.this.player.getCurrentPosition());
		                sendBroadcast(intent);
		                try {
		                    sleep(1000);
		                } catch (InterruptedException e) {
		                    e.printStackTrace();
		                }
					}
					// Inside this anonymous Thread, this is workThread itself, the object the
					// other methods notify.
					synchronized(this) {
						try {
							// Checked under the lock that play and onPrepared notify with, so no wake-up is missed.
							if (isLooper && !(MusicPlayService.this.needUpdate && MusicPlayService.this.player.isPlaying())) {
								wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		workThread.start();
		
		receiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.solvito.jiazhao.tiku.action.PAUSE");
		filter.addAction("com.solvito.jiazhao.tiku.action.STOP");
		filter.addAction("com.solvito.jiazhao.tiku.action.PLAY");
		filter.addAction("com.solvito.jiazhao.tiku.action.SEEKTO");
		filter.addAction("com.solvito.jiazhao.tiku.action.PLAY_STOP_SERVICE");
		filter.addAction("com.solvito.jiazhao.tiku.action.ACTIVITY_STARTED");
		filter.addAction("com.solvito.jiazhao.tiku.action.ACTIVITY_STOP");
		registerReceiver(receiver, filter);
	}
	@Override
	public void onDestroy() {
		// Clearing isLooper before the notify lets the worker leave its outer loop and end.
		super.onDestroy();
		
		isLooper = false;
		needUpdate = false;
		isPause = false;
		synchronized(workThread) {
		    try {
		    	workThread.notify();
		    } catch (Exception e) {
				e.printStackTrace();
		    }
		}
		// The player is released after the worker is woken.
		player.release();
		unregisterReceiver(receiver);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private class InnerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.solvito.jiazhao.tiku.action.PLAY".equals(action)){
			    // A PLAY without the "newmedia" extra is treated as new media.
			    boolean newMedia = intent.getBooleanExtra("newmedia",true);
			    if (newMedia) {
				player.reset();
			    }
				//如果是false 找到对应正在播放的
				if(newMedia){
				    //如果是新媒体才会从intent中获取currentPath，这样才可以保住toolbar的停止，暂停等功能
				    MusicPlayService.this.currentPath = intent.getStringExtra("newmediapath");
					isFromAnaly = intent.getBooleanExtra("fromanaly", false);
					if (isFromAnaly) { //来自解析界面 start - end
						MusicPlayService.this.currentPath = intent.getStringExtra("newmediapath");
						// For clips, playduration is the clip length and playstartmills is where
						// playback begins.
						totalDuration = intent.getIntExtra("playduration",0);
						startMills = intent.getIntExtra("playstartmills", 0);
					}
				}
				play(newMedia);
			}
			else if("com.solvito.jiazhao.tiku.action.PAUSE".equals(action)){                
				pause();
			}
			//停止时只是终止了播放并没有杀死Service
			else if("com.solvito.jiazhao.tiku.action.STOP".equals(action)){
				stop();
			}
			else if("com.solvito.jiazhao.tiku.action.SEEKTO".equals(action)){
				int progress = intent.getIntExtra("currentProgress", 0);
			    seekTo(progress);
			}
			else if ("com.solvito.jiazhao.tiku.action.PLAY_STOP_SERVICE".equals(action)) {
				// Progress updates stop first; stopSelf then leads to onDestroy, which ends the
				// worker and releases the player.
				MusicPlayService.this.needUpdate = false;
				MusicPlayService.this.stopSelf();
			}
      
		}
	}
}
