/*
 * Shows nine picked images in the cells of layout fragment_collage_9_1; tapping a cell opens
 * ImageEditingActivity for its image, and long-pressing a cell starts a drag that swaps images
 * with the cell it is dropped on. onCreateView inflates the layout, then initViews wires the nine
 * TouchImageViews and takes the picker's list as selectedImages, then loadImages fills cells from
 * entries 0 to 8 and tags each view with its Uri. onClick hands the slot name and tagged Uri to
 * static fields of CollageEditingActivity, and onActivityResult reads them back after request 20
 * returns with needsReload set. onDrag gets the source cell from a DragState and exchanges
 * drawables and tags with the target.
 */
package com.dalnetra.treephotocollage.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetra.treephotocollage.Activities.CollageEditingActivity;
import com.dalnetra.treephotocollage.Activities.ImageEditingActivity;
import com.dalnetra.treephotocollage.ImageViews.TouchImageView;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.multiselect.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * One onClick and one onDrag serve all nine cells, since every cell registers this fragment as its
 * click and drag listener.
 */
public class Collage9Fragment extends Fragment
		implements View.OnClickListener, View.OnDragListener
{
	/**
	 * Static, so it is shared by every instance of this class; the empty list it starts with is
	 * replaced by the picker's list in initViews.
	 */
	public static ArrayList<Uri> selectedImages = new ArrayList<>();
	// Main ui views.
	TouchImageView imageView1, imageView2, imageView3, imageView4, imageView5,imageView6,imageView7,imageView8,imageView9;
	/**
	 * Assigned in onCreateView before initViews uses it to find the cells.
	 */
	private View rootView;


	// init all necessary ui references
	private void initViews()
	{
		// get selected images
		selectedImages = ImagePickerActivity.selectedImageUris;

		// assign components
		imageView1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
		// A separate DragStartListener per cell handles long presses; clicks and drops for the
		// cell come back to this fragment.
		imageView1.setOnLongClickListener(new DragStartListener());

		imageView1.setOnClickListener(this);
		imageView1.setOnDragListener(this);

		imageView2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
		imageView2.setOnLongClickListener(new DragStartListener());
		imageView2.setOnClickListener(this);
		imageView2.setOnDragListener(this);

		imageView3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
		imageView3.setOnLongClickListener(new DragStartListener());
		imageView3.setOnClickListener(this);
		imageView3.setOnDragListener(this);

		imageView4 = (TouchImageView) rootView.findViewById(R.id.iv_Image4);
		imageView4.setOnLongClickListener(new DragStartListener());
		imageView4.setOnClickListener(this);
		imageView4.setOnDragListener(this);

		imageView5 = (TouchImageView) rootView.findViewById(R.id.iv_Image5);
		imageView5.setOnLongClickListener(new DragStartListener());
		imageView5.setOnClickListener(this);
		imageView5.setOnDragListener(this);

		imageView6 = (TouchImageView) rootView.findViewById(R.id.iv_Image6);
		imageView6.setOnLongClickListener(new DragStartListener());
		imageView6.setOnClickListener(this);
		imageView6.setOnDragListener(this);

		imageView7 = (TouchImageView) rootView.findViewById(R.id.iv_Image7);
		imageView7.setOnLongClickListener(new DragStartListener());
		imageView7.setOnClickListener(this);
		imageView7.setOnDragListener(this);

		imageView8 = (TouchImageView) rootView.findViewById(R.id.iv_Image8);
		imageView8.setOnLongClickListener(new DragStartListener());
		imageView8.setOnClickListener(this);
		imageView8.setOnDragListener(this);

		imageView9 = (TouchImageView) rootView.findViewById(R.id.iv_Image9);
		imageView9.setOnLongClickListener(new DragStartListener());
		imageView9.setOnClickListener(this);
		imageView9.setOnDragListener(this);

	}

	// loads imges into component
	private void loadImages()
	{
		// Cell n gets entry n-1 and each Uri's string form is used as a file path; fewer than nine
		// picked Uris makes get() throw at the first missing index.
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(0).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(1).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(2).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView3);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(3).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView4);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(4).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView5);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(5).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView6);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(6).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView7);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(7).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView8);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(8).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView9);

		// Tags begin in list order. Later drops swap tags and selectedImages entries together.
		imageView1.setTag(selectedImages.get(0));
		imageView2.setTag(selectedImages.get(1));
		imageView3.setTag(selectedImages.get(2));
		imageView4.setTag(selectedImages.get(3));
		imageView5.setTag(selectedImages.get(4));
		imageView6.setTag(selectedImages.get(5));
		imageView7.setTag(selectedImages.get(6));
		imageView8.setTag(selectedImages.get(7));
		imageView9.setTag(selectedImages.get(8));

	}


	// called when activity returns
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is handled; any other result leaves the cached slot name and needsReload
		// untouched.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				// Same request code that each onClick case passes when starting the editor.
				case 20:
					// request code 20 comes from image editing activity
					if (CollageEditingActivity.needsReload)
					{
						// The slot name stored by onClick picks the cell; a name that matches no
						// branch changes no cell, but needsReload is still cleared below.
						if(CollageEditingActivity.cachedPath.equals("img1"))
						{
							// Updating list entry, cell and tag together keeps all three naming
							// the edited image; "img1" always writes index 0 and imageView1.
							selectedImages.set(0,CollageEditingActivity.cachedUri);

							com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
							imageView1.setTag(CollageEditingActivity.cachedUri);
							// Clearing the slot name stops a later result from reapplying
							// cachedUri to this cell without a fresh click.
							CollageEditingActivity.cachedPath = "";
						}
						else if(CollageEditingActivity.cachedPath.equals("img2"))
						{
							selectedImages.set(1,CollageEditingActivity.cachedUri);
							com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
							imageView2.setTag(CollageEditingActivity.cachedUri);
							CollageEditingActivity.cachedPath = "";
						}
						else if(CollageEditingActivity.cachedPath.equals("img3"))
						{
							selectedImages.set(2,CollageEditingActivity.cachedUri);
							com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView3);
							imageView3.setTag(CollageEditingActivity.cachedUri);
							CollageEditingActivity.cachedPath = "";
						}
						else if(CollageEditingActivity.cachedPath.equals("img4")) {
							selectedImages.set(3,CollageEditingActivity.cachedUri);
							com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView4);
							imageView4.setTag(CollageEditingActivity.cachedUri);
							CollageEditingActivity.cachedPath = "";
						}else if(CollageEditingActivity.cachedPath.equals("img5"))
						{
							selectedImages.set(4,CollageEditingActivity.cachedUri);
							com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView5);
							imageView5.setTag(CollageEditingActivity.cachedUri);
							CollageEditingActivity.cachedPath = "";
						}
						else if(CollageEditingActivity.cachedPath.equals("img6")) {
							selectedImages.set(5,CollageEditingActivity.cachedUri);
							com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView6);
							imageView6.setTag(CollageEditingActivity.cachedUri);
							CollageEditingActivity.cachedPath = "";
						}
						else if(CollageEditingActivity.cachedPath.equals("img7"))
						{
							selectedImages.set(6,CollageEditingActivity.cachedUri);
							com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView7);
							imageView7.setTag(CollageEditingActivity.cachedUri);
							CollageEditingActivity.cachedPath = "";
						}
						else if(CollageEditingActivity.cachedPath.equals("img8")) {
							selectedImages.set(7,CollageEditingActivity.cachedUri);
							com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView8);
							imageView8.setTag(CollageEditingActivity.cachedUri);
							CollageEditingActivity.cachedPath = "";
						}
						else if(CollageEditingActivity.cachedPath.equals("img9")) {
							selectedImages.set(8,CollageEditingActivity.cachedUri);
							com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView9);
							imageView9.setTag(CollageEditingActivity.cachedUri);
							CollageEditingActivity.cachedPath = "";
						}
						// Cleared after any branch or none, so further OK results skip the block
						// until needsReload is set again.
						CollageEditingActivity.needsReload = false;
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The Uri comes from the view's tag, which follows the image through drags, while the slot
	 * name follows the cell; e.g. after cell 2 and cell 5 swap, tapping cell 2 stores "img2" with
	 * the Uri first loaded into cell 5.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{

			case R.id.iv_Image1:

				CollageEditingActivity.cachedPath = "img1";
				CollageEditingActivity.cachedUri = (Uri)imageView1.getTag();
				// Both static fields must be written before the editor starts, since
				// onActivityResult reads them back when it returns.
				startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
				break;
			case R.id.iv_Image2:
				CollageEditingActivity.cachedPath = "img2";
				CollageEditingActivity.cachedUri = (Uri)imageView2.getTag();
				startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
				break;
			case R.id.iv_Image3:
				CollageEditingActivity.cachedPath = "img3";
				CollageEditingActivity.cachedUri = (Uri)imageView3.getTag();
				startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
				break;
			case R.id.iv_Image4:
				CollageEditingActivity.cachedPath = "img4";
				CollageEditingActivity.cachedUri = (Uri)imageView4.getTag();
				startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
				break;
			case R.id.iv_Image5:
				CollageEditingActivity.cachedPath = "img5";
				CollageEditingActivity.cachedUri = (Uri)imageView5.getTag();
				startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
				break;
			case R.id.iv_Image6:
				CollageEditingActivity.cachedPath = "img6";
				CollageEditingActivity.cachedUri = (Uri)imageView6.getTag();
				startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
				break;
			case R.id.iv_Image7:
				CollageEditingActivity.cachedPath = "img7";
				CollageEditingActivity.cachedUri = (Uri)imageView7.getTag();
				startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
				break;
			case R.id.iv_Image8:
				CollageEditingActivity.cachedPath = "img8";
				CollageEditingActivity.cachedUri = (Uri)imageView8.getTag();
				startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
				break;
			case R.id.iv_Image9:
				CollageEditingActivity.cachedPath = "img9";
				CollageEditingActivity.cachedUri = (Uri)imageView9.getTag();
				startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
				break;

			default:
				break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate first, then initViews assigns the views and selectedImages, then loadImages
		// reads both; any other order would find unset fields.
		rootView = inflater.inflate(R.layout.fragment_collage_9_1, container, false);
		initViews();
		loadImages();
		return rootView;
	}

	/**
	 * Returning true for every action keeps this view receiving events for the drag, which it
	 * needs in order to see ACTION_DROP; all other actions do nothing.
	 */
	@Override
	public boolean onDrag(View view, DragEvent dragEvent) {
		int action = dragEvent.getAction();

		switch (action)
		{
			case DragEvent.ACTION_DROP:
				ImageView destination = (ImageView) view;
				// getLocalState returns the DragState created in onLongClick, so this is the cell
				// where the drag began.
				View source = ((DragState)dragEvent.getLocalState()).view;

				// Saving the source drawable before the next line overwrites it lets the two cells
				// trade images; dropping cell 4 on cell 7 leaves each showing the other's former
				// image.
				Drawable sourceDrawable = ((ImageView)source).getDrawable();
				((ImageView)source).setImageDrawable(destination.getDrawable());
				destination.setImageDrawable(sourceDrawable);

				// Tags and selectedImages entries swap with the drawables, so list order keeps
				// the on-screen order.
				Uri sou = (Uri)view.getTag();
				// The target's old Uri is kept in sou so the two tags can be exchanged; a drop on
				// the same cell restores its own tag.
				view.setTag(((ImageView)source).getTag());
				((ImageView)source).setTag(sou);
				// Receives the list and both views after the tag swap has finished.
				CollageEditingActivity.swapSlotUris(selectedImages, view, source);
				break;

			default:
				break;
		}

		return true;
	}


	/**
	 * Long press handler shared in form by all nine cells; each cell has its own instance.
	 */
	private final class DragStartListener implements View.OnLongClickListener
	{

		@Override
		public boolean onLongClick(View view) {
			// The ClipData is empty plain text, the shadow is drawn from the pressed cell, and the
			// DragState carries that cell for onDrag. Returning true consumes the long press so it
			// does not also fire onClick.
			view.startDrag( ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragState(view), 0);

			return true;
		}

	}

	// carries the dragged view to onDrag
	class DragState {
		/**
		 * Stores the view the drag started from so onDrag can recover it from the drag's local
		 * state.
		 */
		DragState (View view)
		{
			this.view = view;
		}

		/**
		 * Assigned only by the constructor and read by onDrag after casting the local state.
		 */
		View view;
	}
}
