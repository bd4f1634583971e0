/*
 * Drives MainActivity under Robolectric through its screen states: choosing one of six sounds,
 * playing once or looping, stopping, the volume bar, the ringtone dialog with its storage checks,
 * the exit question and the menu. Each test gets a fresh activity from start(), and every
 * MediaPlayer the activity creates is gathered into players, so tests can find the one that is
 * playing and check that all were released. Clicks always idle the main looper afterwards, so work
 * the activity posts has run before any assertion. Sound lengths are fixed at 500 ms, so a test
 * runs a sound to its end by advancing looper time.
 */
package com.ixtavio.junglefowl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The six sound choices, used both to pick one and to check which radios are enabled.
	 */
	private static final int[] RADIOS = {R.id.nok1, R.id.nok2, R.id.nok3, R.id.nok4, R.id.nok5, R.id.nok6};
	/**
	 * Every player the activity creates, in creation order, including ones already released.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// The host's decoding: each raw sound plays for 500 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// The listener is static, so it is set again for each test and points at this instance's
		// list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// setup() runs create, start, post-create, resume and making the window visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
		// Idling runs anything the click posted, such as dialog dismissal or player callbacks.
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Returns null when nothing plays, and fails if more than one player is in the STARTED state.
	 */
	private MediaPlayer startedPlayer() {
		MediaPlayer started = null;
		for (MediaPlayer player : players) {
			if (shadowOf(player).getState() == State.STARTED) {
				assertNull("only one sound plays", started);
				started = player;
			}
		}
		return started;
	}

	/**
	 * The expected data source of a player built from a raw resource: an android.resource URI made
	 * from the package name and the resource id.
	 */
	private DataSource rawSource(int resId) {
		return DataSource.toDataSource("android.resource://com.ixtavio.junglefowl/" + resId);
	}

	/**
	 * The idle screen: play is enabled, stop and ringtone are disabled, repeat and all radios are
	 * enabled, and the volume icon and bar are gone.
	 */
	private void assertIdle() {
		assertTrue(view(R.id.button1).isEnabled());
		assertFalse(view(R.id.button2).isEnabled());
		assertFalse(view(R.id.btnRingtone).isEnabled());
		assertTrue(view(R.id.chkRepeat).isEnabled());
		assertEquals(View.GONE, view(R.id.imageVolume).getVisibility());
		assertEquals(View.GONE, view(R.id.seekbarVolume).getVisibility());
		for (int radio : RADIOS) {
			assertTrue(view(radio).isEnabled());
		}
	}

	private void assertAllReleased() {
		// Requiring at least one player stops the loop below from passing when nothing was ever
		// created.
		assertFalse(players.isEmpty());
		for (MediaPlayer player : players) {
			// END is the state a player reaches once release() has been called.
			assertEquals(State.END, shadowOf(player).getState());
		}
	}

	private String fontOf(int id) {
		return fontOf(view(id));
	}

	/**
	 * The legacy typeface shadow keeps the font description the typeface was made from, and its
	 * family name carries the asset path, so callers match it with contains.
	 */
	private String fontOf(View text) {
		Typeface typeface = ((TextView) text).getTypeface();
		return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
	}

	private float textSizeOf(int id) {
		return ((TextView) view(id)).getTextSize();
	}

	/**
	 * getTextSize() reports pixels, so sizes given in points are converted with the display
	 * metrics: 1 pt is 1/72 inch, so at 160 dpi 10.5 pt is 10.5 × 160 / 72 ≈ 23.3 px.
	 */
	private float points(float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, size, activity.getResources().getDisplayMetrics());
	}

	@Test
	public void startShowsTheIdleScreenInTheAssetFonts() {
		assertTrue(fontOf(R.id.txtHeader).contains("FONTNONGNAM.TTF"));
		assertEquals(points(12.5f), textSizeOf(R.id.txtHeader), 0.01f);
		int[] labels = {R.id.txtNok1, R.id.txtNok2, R.id.txtNok3, R.id.txtNok4, R.id.txtNok5, R.id.txtNok6};
		for (int label : labels) {
			assertTrue(fontOf(label).contains("TH Chakra Petch Bold.ttf"));
			assertEquals(points(10.5f), textSizeOf(label), 0.01f);
		}
		// Non-empty text on the banner shows that loadAd ran during start.
		assertFalse(((TextView) view(R.id.DreamAdView)).getText().toString().isEmpty());
		assertIdle();
		assertTrue(activity.getSupportActionBar().isShowing());
	}

	@Test
	public void choosingASoundUnchecksTheOthers() {
		for (int chosen : RADIOS) {
			for (int radio : RADIOS) {
				((RadioButton) view(radio)).setChecked(true);
			}
			click(chosen);
			for (int radio : RADIOS) {
				assertEquals(radio == chosen, ((RadioButton) view(radio)).isChecked());
			}
		}
	}

	@Test
	public void playOncePlaysTheChosenSoundThenGoesBackToIdle() {
		click(R.id.nok3);
		click(R.id.button1);

		MediaPlayer playing = startedPlayer();
		assertEquals(rawSource(R.raw.kaipa_3), shadowOf(playing).getDataSource());
		assertFalse(playing.isLooping());
		for (int radio : RADIOS) {
			// While a sound plays, only the chosen radio stays enabled.
			assertEquals(radio == R.id.nok3, view(radio).isEnabled());
		}
		assertTrue(view(R.id.button2).isEnabled());
		assertTrue(view(R.id.btnRingtone).isEnabled());
		assertFalse(view(R.id.button1).isEnabled());
		assertFalse(view(R.id.chkRepeat).isEnabled());
		assertEquals(View.VISIBLE, view(R.id.imageVolume).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.seekbarVolume).getVisibility());

		// 600 ms passes the 500 ms length, so the completion handling runs and the screen returns
		// to idle.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
		assertIdle();
		assertAllReleased();
	}

	@Test
	public void repeatLoopsTheChosenSound() {
		click(R.id.nok5);
		// The click switches repeat on, so the player is set to loop.
		click(R.id.chkRepeat);
		click(R.id.button1);

		MediaPlayer playing = startedPlayer();
		assertEquals(rawSource(R.raw.kaipa_5), shadowOf(playing).getDataSource());
		assertTrue(playing.isLooping());
		// 1600 ms covers three full lengths; the same player is still playing, so a loop makes no
		// new player.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertSame(playing, startedPlayer());
		assertFalse(view(R.id.button1).isEnabled());

		// Leaving the screen other than through the exit question, as a rotation does.
		controller.pause().stop().destroy();
		// Destroying the activity alone must release every player.
		assertAllReleased();
	}

	@Test
	public void playWithNothingChosenAsksForASound() {
		click(R.id.button1);

		assertEquals("กรุณาเลือกแบบเสียงด้วยค่ะ!", ShadowToast.getTextOfLatestToast());
		// No player is started when no sound is chosen.
		assertNull(startedPlayer());
		assertIdle();
	}

	@Test
	public void stopGoesBackToIdleAndReleasesThePlayers() {
		click(R.id.nok1);
		click(R.id.chkRepeat);
		click(R.id.button1);
		click(R.id.button2);

		assertIdle();
		assertAllReleased();
	}

	@Test
	public void volumeBarFollowsAndSetsTheMusicStream() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = (SeekBar) view(R.id.seekbarVolume);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		// The bar's range and position come from the music stream when the screen starts.
		assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());

		// Picks a value different from the current one, so the write can be seen: a progress of 1
		// gives 2, any other gives 1.
		int volume = bar.getProgress() == 1 ? 2 : 1;
		bar.setProgress(volume);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Hardware volume keys then change the same stream as the bar.
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
	}

	/**
	 * The ringtone button is enabled only while a sound plays, so the helper chooses the second
	 * sound and plays it first.
	 */
	private AlertDialog openRingtoneDialog() {
		click(R.id.nok2);
		click(R.id.button1);
		click(R.id.btnRingtone);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private void pick(AlertDialog dialog, int position) {
		ListView list = dialog.findViewById(R.id.listView);
		assertEquals(3, list.getCount());
		// Positions 0, 1 and 2 stand for ringtone, notification and alarm, in the order of the
		// arrays in the test that follows.
		list.performItemClick(null, position, position);
		shadowOf(getMainLooper()).idle();
		// A pick always dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pickingATypeCopiesTheSoundAndMakesItTheDefault() throws Exception {
		// 2304 free blocks of 4096 bytes are exactly 9 MiB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2304, 2304, 2304);
		AlertDialog dialog = openRingtoneDialog();
		assertTrue(fontOf(dialog.findViewById(R.id.txtHead)).contains("TH Chakra Petch Bold.ttf"));
		// The copy is named after the raw resource of the chosen second sound.
		File copy = new File(Environment.getExternalStorageDirectory(), "MyRingtone/kaipa_2.mp3");
		byte[] raw = activity.getResources().openRawResource(R.raw.kaipa_2).readAllBytes();

		String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
		int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
		for (int position = 0; position < 3; position++) {
			if (position > 0) {
				// The dialog shown at the start was closed by the previous pick, so a new one is
				// opened.
				dialog = openRingtoneDialog();
			}
			pick(dialog, position);

			assertArrayEquals(raw, Files.readAllBytes(copy.toPath()));
			// The copy is made only when absent: later picks leave it as it is.
			if (position == 0) {
				copy.setLastModified(1000);
			}
			assertEquals(1000, copy.lastModified());
			List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
			// Inserts add up across picks: after the third pick there are three statements.
			assertEquals(position + 1, inserts.size());
			ContentValues row = inserts.get(position).getContentValues();
			assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
			assertEquals(raw.length, (long) row.getAsLong(MediaStore.MediaColumns.SIZE));
			for (int flag = 0; flag < 3; flag++) {
				// Only the flag for the picked type is true: position 1 sets IS_NOTIFICATION and
				// leaves IS_RINGTONE and IS_ALARM false.
				assertEquals(flag == position, row.getAsBoolean(flags[flag]));
			}
			// Inserted rows receive ids 1, 2 and 3 in turn, and the default for that type must be
			// exactly the row just inserted.
			assertEquals(ContentUris.withAppendedId(inserts.get(position).getUri(), position + 1),
					RingtoneManager.getActualDefaultRingtoneUri(activity, types[position]));
			assertEquals("ตั้งค่าเสียงเรียบร้อยแล้วค่ะ!", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void ringtoneNeedsNineMebibytesFreeAndCloseWritesNothing() {
		// 2303 blocks are one 4096-byte block short of 9 MiB, which is enough to refuse the copy.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2303, 2303, 2303);
		pick(openRingtoneDialog(), 0);
		assertEquals("พื้นที่ไม่เพียงพอสำหรับเก็บไฟล์ริงโทนค่ะ", ShadowToast.getTextOfLatestToast());

		AlertDialog dialog = openRingtoneDialog();
		// Closing the dialog without picking must write nothing.
		dialog.findViewById(R.id.btnClose).performClick();
		assertFalse(dialog.isShowing());

		assertFalse(new File(Environment.getExternalStorageDirectory(), "MyRingtone").exists());
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
		// With no setting ever written, the ringtone setting reads as null.
		assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
	}

	@Test
	public void aCopyThatFailsIsNotRegistered() throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2304, 2304, 2304);
		// A plain file where the MyRingtone folder belongs stops the copy.
		Environment.getExternalStorageDirectory().mkdirs();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "MyRingtone").createNewFile());
		pick(openRingtoneDialog(), 0);

		assertEquals("บันทึกไฟล์ริงโทนไม่สำเร็จค่ะ", ShadowToast.getTextOfLatestToast());
		// With the copy failed, no media row is added and no default is changed.
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
		assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
	}

	@Test
	public void backAsksBeforeExiting() {
		click(R.id.nok4);
		click(R.id.button1);

		activity.onBackPressed();
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		// Declining keeps the activity open, and the sound carries on.
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(question.isShowing());
		assertFalse(activity.isFinishing());
		assertNotNull(startedPlayer());

		activity.onBackPressed();
		question = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.confirm_exit_message),
				((TextView) question.findViewById(android.R.id.message)).getText().toString());
		// Accepting finishes the activity and releases every player.
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertAllReleased();
	}

	@Test
	public void menuHoldsSettingsAndConsumesIt() {
		MenuBuilder menu = new MenuBuilder(activity);
		// The menu is built directly and passed through the panel callback, which fills it with
		// the options menu.
		assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		assertEquals(activity.getString(R.string.action_settings), menu.findItem(R.id.action_settings).getTitle().toString());
		// A true result means the activity consumed the settings item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
	}
}
