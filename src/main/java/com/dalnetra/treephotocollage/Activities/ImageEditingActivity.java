/*
 * Edits one photo for a collage slot and hands the result back to CollageEditingActivity through
 * its static fields. onCreate loads the bitmap from CollageEditingActivity.cachedUri. The tool
 * buttons then show slider panels or an effect strip that redraw the TouchImageView. Brightness,
 * contrast, saturation and blur each start again from originalBitmap rather than from the previous
 * output, while rotate, flip and effects act on the view itself. On Done the whole image container
 * is drawn into a bitmap and saved as a JPEG, and cachedUri and needsReload are updated so the
 * collage screen can reload the slot; the back arrow and system back clear needsReload instead.
 */
package com.dalnetra.treephotocollage.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnetra.treephotocollage.AppConfig;
import com.dalnetra.treephotocollage.EffectFilters;
import com.dalnetra.treephotocollage.ImageViews.BlurHelper;
import com.dalnetra.treephotocollage.ImageViews.TouchImageView;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.SeekBarDefaults;
import com.dalnetra.treephotocollage.View.HorizontalListView;
import com.dalnetra.treephotocollage.adapter.EffectAdapter;
import com.dalnetra.treephotocollage.models.ImagePathPosition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
	private FrameLayout imageContainer;
	private TouchImageView editImageView;
	private ImageView backButton, doneButton;
	private LinearLayout choosePhotoButton, effectButton, blurButton, brightButton, contrastButton,
			saturationButton, rotateButton, flipButton, resetButton;
	private HorizontalListView effectListView;
	private LinearLayout brightnessPanel, contrastPanel, saturationPanel, blurPanel;
	private ImageView noBlurButton;
	private DiscreteSeekBar brightSeekBar, contrastSeekBar, saturateSeekBar, blurSeekBar;

	/**
	 * originalBitmap is the unedited source that every slider recomputes from. filteredBitmap
	 * holds the latest brightness/contrast/saturation output, and resultBitmap holds the container
	 * captured on Done.
	 */
	private Bitmap originalBitmap, filteredBitmap, resultBitmap;
	/**
	 * Key of the last effect chosen from the strip, read by applyCurrentEffect; it stays null
	 * until an item is tapped.
	 */
	private String effectName;
	/**
	 * One toggle flag per panel; true means that panel is not showing. hidePanels resets all of
	 * them.
	 */
	private boolean contrastHidden = true, saturationHidden = true, brightnessHidden = true, blurHidden = true;

	/**
	 * Last nonzero blur radius applied: progress / 4 from the blur slider, or 1 from the No Blur
	 * button.
	 */
	private int blurRadius;

	private ArrayList<ImagePathPosition> effectItems;
	private EffectAdapter effectAdapter;

	private Boolean effectHidden = true;
	/**
	 * Which rotation the next Rotate press applies: step n sets n × 90 degrees and then advances,
	 * wrapping from 4 back to 1.
	 */
	private int rotationStep = 1;
	/**
	 * True while the image is not mirrored; Flip toggles it.
	 */
	private boolean unflipped = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_editing);
		initViews();
	}

	/**
	 * Draws the view, with its children and their rotation and flip, into a new ARGB_8888 bitmap
	 * of the view's current size. The view must already be laid out, because a zero width or
	 * height makes Bitmap.createBitmap throw.
	 */
	private Bitmap createBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG under external storage in
	 * AppConfig.folderName/Images, named yyyyMMdd_HHmmss.jpeg from the current time. Names have
	 * one-second resolution, so a second save within the same second writes to the same file.
	 * cachedUri is repointed at the new file before the write is attempted.
	 */
	private void saveImageToCache(Bitmap bitmap) {
		Log.v("TAG", "saveImageInCache is called");
		File imageDir = Environment.getExternalStorageDirectory();
		File imagePath = new File(imageDir.getAbsolutePath() + "/" + AppConfig.folderName + "/Images");
		// mkdirs creates every missing directory on the path; its result is not checked, so a
		// failure surfaces as the FileOutputStream exception below.
		imagePath.mkdirs();
		String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageName = date + ".jpeg";
		File cachePath = new File(imagePath, imageName);
		cachePath.renameTo(cachePath);
		String imgPath = "file://" + imageDir.getAbsolutePath() + "/" + AppConfig.folderName + "/Images/"
				+ imageName;
		// This is stored as a bare filesystem path without a scheme, because initViews reads it
		// back through BitmapFactory.decodeFile.
		CollageEditingActivity.cachedUri = Uri.parse(imageDir.getAbsolutePath() + "/" + AppConfig.folderName
				+ "/Images/" + imageName);
		Log.d("cache uri=", imgPath);
		// A failed write leaves the collage slot as it was: needsReload goes back to false.
		try (OutputStream fos = new FileOutputStream(cachePath)) {
			// needsReload takes compress's return value, so a bitmap that fails to encode also
			// leaves it false without any exception.
			CollageEditingActivity.needsReload = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			// The media-scanner broadcast asks the system to index the new file so it appears in
			// gallery apps.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cachePath)));
		} catch (Exception e) {
			e.printStackTrace();
			CollageEditingActivity.needsReload = false;
		}
	}

	/**
	 * Stores the key before dispatching, so effectName always names the effect last chosen.
	 */
	private void applyEffect(String effectKey) {
		effectName = effectKey;
		applyCurrentEffect();
	}

	/**
	 * Must run after setContentView so the lookups find their views. The photo is read from
	 * cachedUri as a plain file path; BitmapFactory.decodeFile returns null when the path cannot
	 * be decoded, so cachedUri has to name a readable image before this screen starts. All slider
	 * listeners are attached before resetSeekBars sets the starting positions.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back_Edit);
		backButton.setOnClickListener(this);
		doneButton = (ImageView) findViewById(R.id.iv_Done);
		doneButton.setOnClickListener(this);
		imageContainer = (FrameLayout) findViewById(R.id.fl_Main_Edit);
		editImageView = (TouchImageView) findViewById(R.id.iv_SelectedImage);
		originalBitmap = BitmapFactory.decodeFile(String.valueOf(CollageEditingActivity.cachedUri));

		effectListView = (HorizontalListView) findViewById(R.id.hlv_Effect);
		initEffectList();

		contrastPanel = (LinearLayout) findViewById(R.id.ll_Contrast_Panel);
		saturationPanel = (LinearLayout) findViewById(R.id.ll_Saturation_Panel);
		brightnessPanel = (LinearLayout) findViewById(R.id.ll_Brightness_Panel);
		blurPanel = (LinearLayout) findViewById(R.id.ll_Blur_Panel);
		noBlurButton = (ImageView) findViewById(R.id.iv_No_Blur);

		noBlurButton.setOnClickListener(this);

		choosePhotoButton = (LinearLayout) findViewById(R.id.ll_Choose_Photo);
		choosePhotoButton.setOnClickListener(this);
		effectButton = (LinearLayout) findViewById(R.id.ll_Effect);
		effectButton.setOnClickListener(this);
		blurButton = (LinearLayout) findViewById(R.id.ll_Blur);
		blurButton.setOnClickListener(this);
		brightButton = (LinearLayout) findViewById(R.id.ll_Bright);
		brightButton.setOnClickListener(this);
		contrastButton = (LinearLayout) findViewById(R.id.ll_Contrast);
		contrastButton.setOnClickListener(this);
		saturationButton = (LinearLayout) findViewById(R.id.ll_Saturation);
		saturationButton.setOnClickListener(this);
		rotateButton = (LinearLayout) findViewById(R.id.ll_Rotate);
		rotateButton.setOnClickListener(this);
		flipButton = (LinearLayout) findViewById(R.id.ll_Flip);
		flipButton.setOnClickListener(this);
		resetButton = (LinearLayout) findViewById(R.id.ll_Reset);
		resetButton.setOnClickListener(this);

		// set the default position for seekbar

		SeekBarDefaults.brightnessProgress = 65;
		// These stored defaults match the starting progress set in resetSeekBars: 65 and 237 sit
		// at the middle of the brightness and saturation ranges, and contrast 0 gives a factor of
		// 1.0.
		SeekBarDefaults.contrastProgress = 0;
		SeekBarDefaults.saturationProgress = 237;
		brightnessPanel = (LinearLayout) findViewById(R.id.ll_Brightness_Panel);
		brightSeekBar = (DiscreteSeekBar) findViewById(R.id.seekBright);
		contrastSeekBar = (DiscreteSeekBar) findViewById(R.id.seekContrast);
		saturateSeekBar = (DiscreteSeekBar) findViewById(R.id.seekSaturate);
		brightSeekBar
				.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
					@Override
					public int transform(int value) {
						// Thumb label for brightness: progress 0..130 shows as -50..50. For
						// example, 65 gives round(50.0) - 50 = 0 and 130 gives 100 - 50 = 50. The
						// image itself uses progress - 65, so the label is a rescaled view of the
						// same offset.
						return (int) Math.round(value / 1.3) - 50;
					}
				});
		brightSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				// Each brightness, contrast or saturation change rebuilds both matrices from all
				// three sliders' current progress, so the order in which the sliders are moved
				// does not matter.
				applyColorAdjustments();

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});

		contrastSeekBar
				.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
					@Override
					public int transform(int value) {
						// The label is the progress, so 0 shows 0 at applyColorAdjustments'
						// neutral contrast factor of 1.0.
						return value;
					}
				});

		contrastSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				applyColorAdjustments();
			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});
		saturateSeekBar
				.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
					@Override
					public int transform(int value) {
						// Saturation progress 0..475 shows as -50..50. For example, 237 / 4.75 ≈
						// 49.9 rounds to 50 and gives 0, while 475 gives 100 - 50 = 50.
						return (int) Math.round(value / 4.75) - 50;
					}
				});
		saturateSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				applyColorAdjustments();
			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});
		blurSeekBar = (DiscreteSeekBar) findViewById(R.id.seekBlur);
		blurSeekBar
				.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
					@Override
					public int transform(int value) {
						return value;
					}
				});
		blurSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				// Integer division maps progress 0..100 to a radius of 0..25; for example, 37
				// gives 9. Progress 0..3 gives 0, which is skipped, so the view keeps whatever
				// image it showed last.
				int radius = Math.abs(value / 4);
				if (radius != 0) {
					blurRadius = radius;
					// Blur starts from originalBitmap, so it replaces any brightness, contrast or
					// saturation result on screen rather than adding to it.
					editImageView.setImageBitmap(BlurHelper.blur(getApplicationContext(),
							originalBitmap, blurRadius));
				}
			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});
		resetSeekBars();
	}

	/**
	 * Sets each slider's range and neutral start. Brightness starts at 65 of 130 (offset 0),
	 * contrast at 0 of 100 (factor 1.0), saturation at 237 of 475 (factor 255/256, close to 1) and
	 * blur at 0 of 100 (radius 0).
	 */
	private void resetSeekBars() {
		brightSeekBar.setMax(130);
		brightSeekBar.setProgress(65);
		contrastSeekBar.setMax(100);
		contrastSeekBar.setProgress(0);
		saturateSeekBar.setMax(475);
		saturateSeekBar.setProgress(237);
		blurSeekBar.setMax(100);
		blurSeekBar.setProgress(0);
	}

	/**
	 * Builds the 15-item strip from initEffectItems and maps each tap to an effect key. The
	 * adapter's selected position is set and redrawn before the effect runs, so the highlight
	 * follows the tap.
	 */
	private void initEffectList() {
		initEffectItems();
		effectAdapter = new EffectAdapter(ImageEditingActivity.this, effectItems);
		effectListView.setAdapter(effectAdapter);
		effectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				effectAdapter.setSelectedPosition(position);
				effectAdapter.notifyDataSetChanged();

				// list positions map onto effect keys; some keys are not offered in the list
				if (position == 0) {
					applyEffect("none");
				} else if (position == 1) {
					applyEffect("1");
				} else if (position == 2) {
					applyEffect("2");
				} else if (position == 3) {
					// Position 3, the fourth item (akkao), sends key "4" rather than "3". From
					// here on positions and keys differ, so this chain must stay in step with the
					// item order in initEffectItems.
					applyEffect("4");
				} else if (position == 4) {
					applyEffect("5");
				} else if (position == 5) {
					applyEffect("6");
				} else if (position == 6) {
					applyEffect("7");
				} else if (position == 7) {
					applyEffect("9");
				} else if (position == 8) {
					applyEffect("10");
				} else if (position == 9) {
					applyEffect("12");
				} else if (position == 10) {
					applyEffect("14");
				} else if (position == 11) {
					applyEffect("15");
				} else if (position == 12) {
					applyEffect("16");
				} else if (position == 13) {
					applyEffect("17");
				} else if (position == 14) {
					applyEffect("18");
				}
			}
		});
	}

	/**
	 * The order of these items fixes the list positions that onItemClick maps to keys; inserting
	 * or moving one shifts every effect after it. All items share the same thumbnail drawable.
	 */
	private void initEffectItems() {
		effectItems = new ArrayList<ImagePathPosition>();
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.original),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.grey),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.sepia),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.akkao),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.old),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.moon),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.blue),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.charm),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.happy),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.candy),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.smoky),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.green),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.toon),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.moonrise),
				R.drawable.effect_thumb));
		effectItems.add(new ImagePathPosition(getResources().getString(R.string.midnight),
				R.drawable.effect_thumb));
	}

	/**
	 * Dispatches effectName to a single EffectFilters call on the view, and a key with no matching
	 * branch does nothing. effectName must be non-null here, which applyEffect ensures by setting
	 * it first. Keys 3, 8, 11, 13 and 19 to 22 have branches, but no strip position sends them.
	 */
	private void applyCurrentEffect() {
		if (effectName.equals("none")) {
			EffectFilters.clearEffect(editImageView);
		} else if (effectName.equals("1")) {
			EffectFilters.applyGrey(editImageView);
		} else if (effectName.equals("2")) {
			EffectFilters.applySepia(editImageView);
		} else if (effectName.equals("3")) {
			EffectFilters.applyFilter3(editImageView);
		} else if (effectName.equals("4")) {
			EffectFilters.applyAkkao(editImageView);
		} else if (effectName.equals("5")) {
			EffectFilters.applyOld(editImageView);
		} else if (effectName.equals("6")) {
			EffectFilters.applyMoon(editImageView);
		} else if (effectName.equals("7")) {
			EffectFilters.applyBlue(editImageView);
		} else if (effectName.equals("8")) {
			EffectFilters.applyFilter8(editImageView);
		} else if (effectName.equals("9")) {
			EffectFilters.applyCharm(editImageView);
		} else if (effectName.equals("10")) {
			EffectFilters.applyHappy(editImageView);
		} else if (effectName.equals("11")) {
			EffectFilters.applyFilter11(editImageView);
		} else if (effectName.equals("12")) {
			EffectFilters.applyCandy(editImageView);
		} else if (effectName.equals("13")) {
			EffectFilters.applyFilter13(editImageView);
		} else if (effectName.equals("14")) {
			EffectFilters.applySmoky(editImageView);
		} else if (effectName.equals("15")) {
			EffectFilters.applyGreen(editImageView);
		} else if (effectName.equals("16")) {
			EffectFilters.applyToon(editImageView);
		} else if (effectName.equals("17")) {
			EffectFilters.applyMoonrise(editImageView);
		} else if (effectName.equals("18")) {
			EffectFilters.applyMidnight(editImageView);
		} else if (effectName.equals("19")) {
			EffectFilters.applyFilter19(editImageView);
		} else if (effectName.equals("20")) {
			EffectFilters.applyFilter20(editImageView);
		} else if (effectName.equals("21")) {
			EffectFilters.applyFilter21(editImageView);
		} else if (effectName.equals("22")) {
			EffectFilters.applyFilter22(editImageView);
		}
	}

	/**
	 * Sets every hidden flag back to true, so the next press of any tool button shows that tool's
	 * panel.
	 */
	private void hidePanels() {
		effectListView.setVisibility(View.GONE);
		brightnessPanel.setVisibility(View.GONE);
		contrastPanel.setVisibility(View.GONE);
		saturationPanel.setVisibility(View.GONE);
		blurPanel.setVisibility(View.GONE);
		effectHidden = true;
		brightnessHidden = true;
		contrastHidden = true;
		saturationHidden = true;
		blurHidden = true;
	}

	/**
	 * Opens the gallery picker; request code 1 is the value onActivityResult matches to load the
	 * chosen photo.
	 */
	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 1);
	}

	/**
	 * Builds the displayed image in two passes from originalBitmap, each drawn into a new bitmap
	 * of the same size and config. It also records the three current progress values in
	 * SeekBarDefaults.
	 */
	public void applyColorAdjustments() {
		// Brightness is an offset on the 0..255 channel scale: progress 0..130 gives -65..65, so
		// 100 adds 35 to R, G and B. Contrast progress 0..100 gives a factor of 1.0..2.0, so 50
		// gives 1.5. Saturation (progress + 18) / 256 gives about 0.07 at 0, 255/256 at 237 and
		// about 1.93 at 475.
		float brightness = brightSeekBar.getProgress() - 65;
		float contrast = contrastSeekBar.getProgress() / 100f + 1;
		float saturationVal = (saturateSeekBar.getProgress() + 18) / 256f;
		SeekBarDefaults.brightnessProgress = brightSeekBar.getProgress();
		SeekBarDefaults.contrastProgress = contrastSeekBar.getProgress();
		SeekBarDefaults.saturationProgress = saturateSeekBar.getProgress();
		// contrast scales the RGB channels, brightness offsets them
		float[] scaleArray = new float[]{contrast, 0, 0, 0, brightness, 0, contrast, 0, 0,
				brightness, 0, 0, contrast, 0, brightness, 0, 0, 0, 1, 0};
		// The 20 values form a 4×5 row-major matrix with one row per output channel: R, G, B, A.
		// Each color row has contrast on its diagonal and brightness in its last column, and the
		// alpha row copies alpha unchanged.
		ColorMatrix cm = new ColorMatrix(scaleArray);
		Bitmap bmResult = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(),
				originalBitmap.getConfig());
		Canvas canvas = new Canvas(bmResult);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(originalBitmap, 0, 0, paint);
		// saturation is applied on top of the brightness/contrast result
		filteredBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(),
				originalBitmap.getConfig());
		Canvas canvas2 = new Canvas(filteredBitmap);
		ColorMatrix saturation = new ColorMatrix();
		saturation.setSaturation(saturationVal);
		Paint paint2 = new Paint();
		paint2.setColorFilter(new ColorMatrixColorFilter(saturation));
		canvas2.drawBitmap(bmResult, 0, 0, paint2);
		editImageView.setImageBitmap(filteredBitmap);
	}

	/**
	 * When the picker returns OK, originalBitmap is replaced with the chosen photo. If reading it
	 * throws IOException, originalBitmap and cachedUri keep their previous values and the old
	 * photo is shown again. The effect and blur slider are cleared; the brightness, contrast and
	 * saturation sliders keep their positions, as do rotation and flip.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					Uri imageUri = data.getData();
					// Once read, the picked content URI becomes the shared cached image for this
					// screen and for CollageEditingActivity.
					try {
						originalBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
								imageUri);
						CollageEditingActivity.cachedUri = imageUri;
					} catch (IOException e) {
						e.printStackTrace();
					}
					editImageView.setImageBitmap(originalBitmap);
					EffectFilters.clearEffect(editImageView);
					blurSeekBar.setProgress(0);
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		CollageEditingActivity.needsReload = false;
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back_Edit:
				CollageEditingActivity.needsReload = false;
				finish();
				break;
			// needsReload is set before saving, and saveImageToCache then overwrites it with the
			// outcome of the save. The file holds whatever the container currently draws,
			// including the image view's rotation and flip.
			case R.id.iv_Done:
				CollageEditingActivity.needsReload = true;
				resultBitmap = createBitmapFromView(imageContainer);
				saveImageToCache(resultBitmap);
				// The result Intent carries no data; the caller learns of the new image through
				// the static cachedUri and needsReload.
				setResult(RESULT_OK, new Intent());
				finish();
				break;
			case R.id.iv_No_Blur:
				// No Blur still runs BlurHelper on originalBitmap, with radius 1, instead of
				// showing originalBitmap directly. The slider is moved back to 0, which the blur
				// listener treats as radius 0 and skips.
				blurRadius = 1;
				blurSeekBar.setProgress(0);
				editImageView.setImageBitmap(BlurHelper.blur(getApplicationContext(), originalBitmap,
						blurRadius));
				break;
			case R.id.ll_Choose_Photo:
				hidePanels();
				pickImage();
				break;
			case R.id.ll_Effect:
				hidePanels();
				if (effectHidden) {
					effectListView.setVisibility(View.VISIBLE);
					effectHidden = false;
				} else {
					effectListView.setVisibility(View.GONE);
					effectHidden = true;
				}
				break;
			case R.id.ll_Blur:
				hidePanels();
				if (blurHidden) {
					blurPanel.setVisibility(View.VISIBLE);
					blurHidden = false;
				} else {
					blurPanel.setVisibility(View.INVISIBLE);
					blurHidden = true;
				}
				break;
			case R.id.ll_Bright:
				hidePanels();
				if (brightnessHidden) {
					brightnessPanel.setVisibility(View.VISIBLE);
					brightnessHidden = false;
				} else {
					brightnessPanel.setVisibility(View.INVISIBLE);
					brightnessHidden = true;
				}
				break;
			case R.id.ll_Contrast:
				hidePanels();
				if (contrastHidden) {
					contrastPanel.setVisibility(View.VISIBLE);
					contrastHidden = false;
				} else {
					contrastPanel.setVisibility(View.GONE);
					contrastHidden = true;
				}
				break;
			case R.id.ll_Saturation:
				hidePanels();
				if (saturationHidden) {
					saturationPanel.setVisibility(View.VISIBLE);
					saturationHidden = false;
				} else {
					saturationPanel.setVisibility(View.GONE);
					saturationHidden = true;
				}
				break;
			case R.id.ll_Rotate:
				// setRotation is absolute, so the steps give 90, 180, 270 and then 360, which
				// looks the same as 0. The image is upright again after four presses.
				if (rotationStep == 1) {
					editImageView.setRotation(90);
					rotationStep = 2;
				} else if (rotationStep == 2) {
					editImageView.setRotation(180);
					rotationStep = 3;
				} else if (rotationStep == 3) {
					editImageView.setRotation(270);
					rotationStep = 4;
				} else if (rotationStep == 4) {
					editImageView.setRotation(360);
					rotationStep = 1;
				}
				// Rotate hides the panels after rotating, while the other tool buttons hide them
				// first.
				hidePanels();
				break;
			case R.id.ll_Flip:
				hidePanels();
				// setRotationY(180) turns the view about its vertical axis, which shows it
				// mirrored left to right; 360 shows it normally again.
				if (unflipped) {
					editImageView.setRotationY(180);
					unflipped = false;
				} else {
					editImageView.setRotationY(360);
					unflipped = true;
				}
				break;
			case R.id.ll_Reset:
				// Shows originalBitmap again, the photo as it was loaded (the slot's file or the
				// gallery pick), and clears the view-level state (effect, rotation, flip). The
				// slider positions are left where they are.
				editImageView.setImageBitmap(originalBitmap);
				EffectFilters.clearEffect(editImageView);
				editImageView.setRotation(360);
				// rotationStep goes back to 1, so the next Rotate press starts again at 90
				// degrees.
				rotationStep = 1;
				editImageView.setRotationY(360);
				unflipped = true;
				hidePanels();
				break;

			default:
				break;
		}
	}
}
