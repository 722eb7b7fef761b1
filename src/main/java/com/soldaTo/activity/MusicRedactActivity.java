package com.soldaTo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaTo.base.BaseActivity;
import com.soldaTo.date.DateUtil;
import com.soldaTo.download.DownloadFile;
import com.soldaTo.toast.ToastUtils;
import com.soldaTo.xiaoju.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 编辑铃声: cuts the MP3 in the intent's data between a start and an end in seconds, in whole
 * frames, and saves the clip as a new file in the ringtone folder.
 */
public class MusicRedactActivity extends BaseActivity{
	// Layer III bit rates in kbit/s by header index, for MPEG 1 and for MPEG 2 and 2.5
	private static final int[] BITRATES_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[] BITRATES_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	private static final int[] SAMPLE_RATES = { 44100, 48000, 32000 };
	private EditText editStart, editEnd;
	private String musicName;
	private byte[] data;
	private List<double[]> frames;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.music_redact_activity);
		musicName = getIntent().getStringExtra("musicName");
		try {
			RandomAccessFile file = new RandomAccessFile(getIntent().getDataString(), "r");
			data = new byte[(int) file.length()];
			file.readFully(data);
			file.close();
		} catch (IOException e) {
			data = new byte[0];
		}
		frames = readFrames(data);
		findViews();
	}
	/**初始化控件*/
	public void findViews() {
		getTitleViews();
		textTitle.setText("编辑铃声");
		linearMore.setVisibility(View.GONE);
		double length = frames.isEmpty() ? 0 : frames.get(frames.size() - 1)[1];
		((TextView) findViewById(R.id.textName)).setText(musicName + " - " + getIntent().getStringExtra("singer"));
		((TextView) findViewById(R.id.textTime)).setText("时长 " + DateUtil.getMusicCorPlayTime((int) length));
		editStart = (EditText) findViewById(R.id.editStart);
		editEnd = (EditText) findViewById(R.id.editEnd);
		findViewById(R.id.btnSave).setOnClickListener(btnSaveClickListener);
		linearBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//保存
	View.OnClickListener btnSaveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String start = editStart.getText().toString();
			String end = editEnd.getText().toString();
			byte[] clip = null;
			try {
				if (!frames.isEmpty()) {
					clip = cut(data, frames, Double.parseDouble(start), Double.parseDouble(end));
				}
			} catch (NumberFormatException e) {
			}
			if (frames.isEmpty()) {
				ToastUtils.showToast("不是MP3文件,无法编辑!");
			} else if (clip == null) {
				ToastUtils.showToast("请输入正确的开始和结束时间!");
			} else {
				File file = new File(DownloadFile.getDir(), musicName + "_" + start + "-" + end + ".mp3");
				try {
					DownloadFile.getDir().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(clip);
					out.close();
					ToastUtils.showToast("已保存到" + file.getPath());
					setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
					finish();
				} catch (IOException e) {
					ToastUtils.showToast("保存失败!");
				}
			}
		}
	};
	
	/**
	 * The whole MPEG audio layer III frames of data, read from their headers after any ID3v2 tag,
	 * as {offset, start in seconds}, closed by {end offset, length}. Empty when data is no MP3.
	 */
	static List<double[]> readFrames(byte[] data) {
		List<double[]> frames = new ArrayList<double[]>();
		int pos = 0;
		if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
			pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
		}
		double time = 0;
		// 11 sync bits, then version, layer III (01) and protection
		while (pos + 4 <= data.length && (data[pos] & 0xff) == 0xff && (data[pos + 1] & 0xe6) == 0xe2) {
			int version = (data[pos + 1] >> 3) & 3;	// 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
			int bitrateIndex = (data[pos + 2] >> 4) & 15;
			int rateIndex = (data[pos + 2] >> 2) & 3;
			if (version == 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
				break;
			}
			int sampleRate = SAMPLE_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
			int bitrate = (version == 3 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
			int samples = version == 3 ? 1152 : 576;
			int length = samples / 8 * bitrate / sampleRate + ((data[pos + 2] >> 1) & 1);
			if (pos + length > data.length) {
				break;
			}
			frames.add(new double[] { pos, time });
			time += (double) samples / sampleRate;
			pos += length;
		}
		if (!frames.isEmpty()) {
			frames.add(new double[] { pos, time });
		}
		return frames;
	}
	
	/**
	 * The frames that start from start up to before end, or null when the range is empty, starts
	 * before 0 or ends past the end of the song.
	 */
	static byte[] cut(byte[] data, List<double[]> frames, double start, double end) {
		int last = frames.size() - 1;
		if (start < 0 || end <= start || end > frames.get(last)[1]) {
			return null;
		}
		int from = 0;
		while (frames.get(from)[1] < start) {
			from++;
		}
		int to = from;
		while (to < last && frames.get(to)[1] < end) {
			to++;
		}
		return to == from ? null : Arrays.copyOfRange(data, (int) frames.get(from)[0], (int) frames.get(to)[0]);
	}
}
