/*
 * Binds a list of music entries to list rows and wires each row's buttons to playback, favourites,
 * deletion, ringtone setup and editing. getView expands only the row whose position equals
 * playItem, showing a spinner or a play/pause checkbox plus the action panel, and collapses every
 * other row to its one-based index. The player's callbacks reach the adapter through
 * setLoadingState, onMediaPrepared and onMediaProgress, which update the shared fields playItem,
 * playState and textProgressView and then refresh the rows. The playPage string picks per-screen
 * variants: "3" and "5" turn the favourite button into delete, "5" formats local times and sets
 * ringtones from the file path directly, and "4" and "6" hide the play count and favourite button.
 */
package com.soldaTo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaTo.activity.LoginActivity;
import com.soldaTo.activity.MusicRedactActivity;
import com.soldaTo.application.MusicMediaAppliection;
import com.soldaTo.date.DateUtil;
import com.soldaTo.db.DBManage;
import com.soldaTo.dialog.LoadingDialog;
import com.soldaTo.download.DownloadFile;
import com.soldaTo.entity.MusicEntity;
import com.soldaTo.media.MediaUtils;
import com.soldaTo.media.MusicMediaPlayer;
import com.soldaTo.shared.SharedAPP;
import com.soldaTo.tinkle.TinkleControl;
import com.soldaTo.toast.ToastUtils;
import com.soldaTo.utils.Utils;
import com.soldaTo.xiaoju.activity.R;

import java.io.File;
import java.util.List;

public class MusicMediaAdapter extends BaseAdapter{
	private  Activity activity;
	private List<MusicEntity> list;
	/**
	 * Progress label of the expanded row; getView sets it and clears it when that recycled view is
	 * rebound to another row, so onMediaProgress writes only into the playing row.
	 */
	private TextView textProgressView;
	private DBManage dbManage;
	public MusicMediaPlayer mediaPlayer;
	private MediaUtils mediaUtils;
	private String playPage;
	/**
	 * Overwritten on every getView call, so it holds the holder of the most recently bound row
	 * rather than one per position.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * -1 means no row is expanded; getView compares it against each position.
	 */
	private int playItem=-1;//判断哪个位置的录音
	/**
	 * True while playing; it drives the checked state of the expanded row's checkbox and is reset
	 * to true whenever a new row is selected.
	 */
	private boolean  playState=true;
	//超级设置
	private String[] mediaSuperItem = { "来电铃声", "短信铃声", "闹钟铃声" };
	/**
	 * Index into mediaSuperItem picked in the "set as" dialog; reset to 0 on each open to match
	 * the preselected choice 0.
	 */
	private int whichItem = 0;
	private AlertDialog.Builder superDialog;
	// FILE 标志位
	private boolean mWasGetContentIntent = false;
	
	/**
	 * Keeps the caller's list object itself, so rows removed by the click handlers also disappear
	 * from the caller's list.
	 */
	public MusicMediaAdapter(Activity activity,List<MusicEntity> list,MusicMediaPlayer mediaPlayer,DBManage dbManage,String playPage){
		this.activity=activity;
		this.playPage=playPage;
		this.dbManage=dbManage;
		this.list=list;
		mediaUtils=MediaUtils.getInstance(activity);
		this.mediaPlayer=mediaPlayer;
		
	}
	/**
	 * Passing -1 collapses every row; any other value expands that row and assumes playback has
	 * started.
	 */
	public void setPlayPosition(int position) {
		playState=true;
		playItem=position;
		notifyDataSetChanged();
	}
	
	/**
	 * Position -1 is ignored; when loading starts the visible progress label resets to "0:00", and
	 * the loading flag makes getView show the spinner instead of the checkbox.
	 */
	public void setLoadingState(int position,boolean state) {
		if (position !=-1) {
			if (state) {
				if (textProgressView !=null) {
					textProgressView.setText("0:00");
				}
			}
			MusicEntity musicEntity = list.get(position);
			musicEntity.setLoading(state);
			notifyDataSetChanged();
		}
	}
	public boolean getPlay() {
		return playState;
	}
	public int getPlayPosition() {
		return playItem;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when an entry is removed.
		return position;
	}
	@Override
	public View getView(final int position,
			 View convertView,  ViewGroup parent) {
		// Standard view recycling: views are inflated only when convertView is null, and otherwise
		// the cached holder is reused.
		final MusicEntity musicEntity = list.get(position);
		if (convertView == null) {
			
		viewHolder = new ViewHolder();
		convertView = activity.getLayoutInflater().inflate(R.layout.music_media_item, null);
		viewHolder.textCollect = (TextView) convertView.findViewById(R.id.textCollect);
		viewHolder.textTotalTime = (TextView) convertView.findViewById(R.id.textTotalTime);
		viewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.mProgressBar);
		viewHolder.textSinger = (TextView) convertView.findViewById(R.id.textSinger);
		viewHolder.textPlayCount = (TextView) convertView.findViewById(R.id.textPlayCount);
		viewHolder.textProgress = (TextView) convertView.findViewById(R.id.textProgress);
		viewHolder.textName = (TextView) convertView.findViewById(R.id.textName);
		viewHolder.textMediaEdit = (TextView) convertView.findViewById(R.id.textMediaEdit);
		viewHolder.textSuper = (TextView)  convertView.findViewById(R.id.textSuper);
		viewHolder.textPosition = (TextView)  convertView.findViewById(R.id.textPosition);
		viewHolder.textShared = (TextView)  convertView.findViewById(R.id.textShared);
		viewHolder.checkPlayControl = (CheckBox) convertView.findViewById(R.id.checkPlayControl);
		viewHolder.relativeSuper = (RelativeLayout) convertView.findViewById(R.id.relativeSuper);
		convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//播放试听
		final String mediaTitle = musicEntity.getTitle();
		
		// The expanded row hides its index number and shows either the spinner, while the entry is
		// loading, or the play checkbox, plus the action panel.
		if (playItem == (position)) {
			if (playPage.equals("5")) {
			viewHolder.textTotalTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_ico, 0);
			viewHolder.textTotalTime.setCompoundDrawablePadding(10);
			}
			textProgressView = viewHolder.textProgress;
			viewHolder.textPosition.setVisibility(View.GONE);
			Log.w("nnn", "选择"+playState);
			
			if (musicEntity.isLoading()) {
				viewHolder.mProgressBar.setVisibility(View.VISIBLE);
				viewHolder.checkPlayControl.setVisibility(View.GONE);
			}else{
				viewHolder.mProgressBar.setVisibility(View.GONE);
				viewHolder.checkPlayControl.setChecked(playState);
				viewHolder.checkPlayControl.setVisibility(View.VISIBLE);
			}
			
			viewHolder.relativeSuper.setVisibility(View.VISIBLE);
		}else{
			// A recycled view that last showed the playing row must drop the progress reference,
			// or progress ticks would land in an unrelated row.
			if (textProgressView == viewHolder.textProgress) {
				textProgressView = null;
			}
			viewHolder.textProgress.setText("");
			viewHolder.mProgressBar.setVisibility(View.GONE);
			// Titles found in the play history get the highlight colour on their index number.
			if (mediaUtils.getPlayHistory().contains(mediaTitle))
				viewHolder.textPosition.setTextColor(activity.getResources().getColor(
						R.color.color_F2393A));
			else
				viewHolder.textPosition.setTextColor(activity.getResources().getColor(R.color.color_787881));
			
			if (playPage.equals("5")) {
				viewHolder.textTotalTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_ico, 0);
				viewHolder.textTotalTime.setCompoundDrawablePadding(10);
			}
			
			viewHolder.textPosition.setVisibility(View.VISIBLE);
			viewHolder.checkPlayControl.setChecked(false);
			// One-based display: position 0 shows "1".
			viewHolder.textPosition.setText(position + 1 + "");
			viewHolder.checkPlayControl.setVisibility(View.GONE);
			viewHolder.relativeSuper.setVisibility(View.GONE);
		}
		
		boolean isCollectMedia = musicEntity.isCollect();
		if (isCollectMedia) {
			viewHolder.textCollect.setText("已收藏");
			viewHolder.textCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.success_collect_icon, 0, 0);
		}else{
			viewHolder.textCollect.setText("收藏");
			viewHolder.textCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shouc_ico, 0, 0);
		}
		
		// The label "删除" set here is what the click handler later checks to choose the delete path
		// over the favourite toggle.
		if (playPage.equals("3")||playPage.equals("5")) {
			viewHolder.textCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete_ico, 0, 0);
			viewHolder.textCollect.setText("删除");
		}
		// Each page gets exactly one branch; getTime() is cast to int before formatting, and page
		// "5" uses the local-file formatter.
		if (playPage.equals("6") || playPage.equals("4")){
			viewHolder.textPlayCount.setVisibility(View.GONE);
			viewHolder.textCollect.setVisibility(View.GONE);
			viewHolder.textTotalTime.setText(DateUtil
				.getMusicCorPlayTime((int) musicEntity.getTime()));
		}else
		
		if (playPage.equals("5")) {
			viewHolder.textPlayCount.setVisibility(View.GONE);
			viewHolder.textShared.setVisibility(View.GONE);
			viewHolder.textTotalTime.setText(DateUtil
					.getLocalMusicCorPlayTime((int) musicEntity.getTime()));
		}else{
			viewHolder.textTotalTime.setText(DateUtil
					.getMusicCorPlayTime((int) musicEntity.getTime()));
		}
		viewHolder.textPlayCount.setText(musicEntity.getPlayCount());
		viewHolder.textName.setText(mediaTitle);
		viewHolder.textSinger.setText(musicEntity.getSinger());
		//播放暂停
		viewHolder.checkPlayControl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// The checkbox changes its own checked state on click, so no refresh is
					// needed; only the shared flag and the player are updated.
					if (playState == true) {
						playState = false;
						mediaPlayer.pauseMedia();
					} else {
						playState = true;
						mediaPlayer.startMedia();

					}
			}
		});
		
		//分享功能
		viewHolder.textShared.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedAPP sharedAPP=new SharedAPP(activity);
				sharedAPP.shared();
			}
		});
		//收藏
		viewHolder.textCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both delete and favourite actions require login; otherwise the handler shows a
				// toast and opens LoginActivity.
				if (MusicMediaAppliection.getInstance().isLogin()) {
					if (viewHolder.textCollect.getText().equals("删除")) {
				
						new AlertDialog.Builder(activity).setMessage("是否删除?")
						.setNegativeButton("否", null)
						.setNeutralButton("是", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// Confirmed delete pauses playback, collapses all rows, removes
								// the file at the entry's URL path and then drops the entry at the
								// position captured when the row was bound.
								String playMediaPath = musicEntity.getUrl();
								mediaPlayer.pauseMedia();
								setPlayPosition(-1);
								File file = new File(playMediaPath);
								file.delete();
								list.remove(position);
								notifyDataSetChanged();
							}
						}).show();
					
					
				}else {
					if (Utils.isNetworkConnected(activity)) {
						// On page "3", un-favouriting also removes the row and stops playback;
						// playItem is reset directly, so playState keeps its last value.
						if (playPage.equals("3")) {
							mediaPlayer.stopMedia();
							mediaUtils.setCollect(musicEntity.getId(), "1");
							musicEntity.setCollect(false);
							ToastUtils.showToast("取消收藏!");
							dbManage.delCollect(musicEntity.getTitle());
							list.remove(position);
							playItem =-1;
							notifyDataSetChanged();
							
						}else{
					
						boolean isCollectMedia = musicEntity.isCollect();
					
						if (isCollectMedia) {
							// The server flag is "1" to remove and "0" to add; the local DB
							// deletes by title but inserts the whole entity.
							mediaUtils.setCollect(musicEntity.getId(), "1");
							musicEntity.setCollect(false);
							ToastUtils.showToast("取消收藏!");
							dbManage.delCollect(musicEntity.getTitle());
						} else {
							mediaUtils.setCollect(musicEntity.getId(), "0");
							musicEntity.setCollect(true);
							dbManage.insertCollect(musicEntity);
							ToastUtils.showToast("收藏成功!");
						}
						notifyDataSetChanged();
						}
					}else{
						ToastUtils.showToast(activity.getString(R.string.netErroe));
					}
					
				}
					
				}else{
					ToastUtils.showToast("请登录!");
					Intent intent=new Intent();
					intent.setClass(activity, LoginActivity.class);
					activity.startActivity(intent);
				}
			}
		});
		//录音属性编辑
		viewHolder.textSuper.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String playMediaPath = musicEntity.getUrl();
				File file = new File(playMediaPath);
				// Blocks the dialog while the file name is queued for download or the entry is
				// still loading.
				if (MusicMediaPlayer.getInstance(activity).getDownloadList().contains(file.getName()) || musicEntity.isLoading()) {
					//正在下载
					ToastUtils.showToast("音乐载入中,请稍候...");
				}else{
				whichItem=0;
				superDialog = new AlertDialog.Builder(activity);
				superDialog.setTitle("设置为");
				superDialog.setSingleChoiceItems(mediaSuperItem, 0,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								whichItem = which;

							}
						});
				superDialog.setNeutralButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// Page "5" passes the path straight to TinkleControl; other pages
								// download with type "2", forwarding the chosen slot, singer and
								// title, behind a loading dialog.
								if (playPage.equals("5")) {
									String playMediaPath = musicEntity.getUrl();
									TinkleControl tinkleControl = new TinkleControl(
											activity);
									tinkleControl.setSystemTinkle(playMediaPath,
											whichItem);
								} else {
									LoadingDialog.showDialog(null,
											"音乐载入中...", activity);
									DownloadFile.downloadFile(
											musicEntity.getUrl(), "2", activity,
											whichItem, musicEntity.getSinger(),
											mediaTitle);
								}

							}
						});
				superDialog.setNegativeButton("取消", null);
				superDialog.show();
				}
				
			}
		});
		//录音可编辑
		viewHolder.textMediaEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MusicMediaAppliection.getInstance().isLogin()) {
					String playMediaPath = musicEntity.getUrl();
					if (playMediaPath!=null) {
						File file = new File(playMediaPath);
					
				if (MusicMediaPlayer.getInstance(activity).getDownloadList().contains(file.getName()) || musicEntity.isLoading()) {
					//正在下载
					ToastUtils.showToast("音乐载入中,请稍候...");
				}else{
				// Playback stops before editing; http paths are downloaded with type "1" and slot
				// 0, and other paths open MusicRedactActivity with request code 1.
				mediaPlayer.stopMedia();
				if (playMediaPath
						.startsWith("http")) {
					LoadingDialog.showDialog(null,
							"音乐载入中...", activity);
					DownloadFile.downloadFile(
							playMediaPath, "1", activity,
							0, musicEntity.getSinger(),
							mediaTitle);
				} else {
					Intent intent = new Intent("android.intent.action.EDIT",
							Uri.parse(playMediaPath));
					intent.putExtra("was_get_content_intent",
							mWasGetContentIntent);
					intent.putExtra("singer", musicEntity.getSinger());
					intent.putExtra("musicName", mediaTitle);
					intent.setClass(activity, MusicRedactActivity.class);
					activity.startActivityForResult(intent, 1);
				}
				}
					}else{
						ToastUtils.showToast("编辑出错!");
					}
				}else{
					ToastUtils.showToast("请登录!");
					Intent intent=new Intent();
					intent.setClass(activity, LoginActivity.class);
					activity.startActivity(intent);
				}

				

			}
		});
		return convertView;
	}
	
	/**
	 * Caches each row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView textTotalTime,textSinger,textPlayCount,textProgress,textName,textMediaEdit,textSuper,textCollect,textPosition,textShared;
		ProgressBar mProgressBar;
		CheckBox checkPlayControl;
		RelativeLayout relativeSuper;
	}
	//进度条
	public void onMediaProgress(int currentPosition,
			String formatProgress) {
		// currentPosition is ignored; the formatted text is written only when a playing row is
		// currently bound.
		if (textProgressView !=null  ) {
				System.out.println(formatProgress);
				textProgressView.setText(formatProgress);
		
		}
	
	}
	
	//初始化
	public void onMediaPrepared(MediaPlayer mp,int playPosition,String curPlayPage) {
		
		// Only the position is used; mp and curPlayPage do not affect the result.
		setPlayPosition(playPosition);

	}
}
