/*
 * Shows eight picked images in the cells of layout fragment_collage_8_3, lets a tap send one
 * cell's image to ImageEditingActivity, and lets a long press drag one cell's image onto another
 * to swap them. onCreateView inflates the layout, initViews binds the eight TouchImageViews and
 * points selectedImages at the picker's list, and loadImages fills each cell from list entries 0
 * to 7 and stores each Uri in the view's tag. onClick and onActivityResult share state through
 * static fields of CollageEditingActivity: a click stores a slot name and that cell's Uri, and the
 * result handler reads them back once needsReload is set. A drag carries its source view in a
 * DragState local state, and onDrag swaps drawables and tags between source and target.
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
 * The fragment is the click and drag listener for every cell, so one onClick and one onDrag serve
 * all eight cells and tell them apart by view id or by the view passed in.
 */
public class Collage8Fragment extends Fragment
		implements View.OnClickListener, View.OnDragListener
{
	// list of images
	public static ArrayList<Uri> selectedImages = new ArrayList<>();
	// Main ui views.
	TouchImageView imageView1, imageView2, imageView3, imageView4, imageView5,imageView6,imageView7,imageView8;
	/**
	 * Set in onCreateView; initViews looks up every cell through it, so it must be assigned before
	 * initViews runs.
	 */
	private View rootView;


	// init all necessary ui references
	private void initViews()
	{
		// get selected images
		selectedImages = ImagePickerActivity.selectedImageUris;

		// assign components
		imageView1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
		// initViews assigns selectedImages the picker's own list object, not a copy, so a later
		// set() here also changes ImagePickerActivity.selectedImageUris. The layout must hold
		// TouchImageViews with ids iv_Image1 to iv_Image8; a missing id gives null and this call
		// throws.
		imageView1.setOnLongClickListener(new DragStartListener());

		// Each cell gets its own DragStartListener for long presses, while its clicks and drops go
		// to this fragment.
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

	}

	// loads imges into component
	private void loadImages()
	{
		//load images initialy
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(0).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
		// Cell n is fed list entry n-1, so the list must hold at least eight entries or get()
		// throws IndexOutOfBoundsException; each Uri's string form is passed to File directly as a
		// path.
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(1).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(2).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView3);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(3).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView4);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(4).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView5);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(5).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView6);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(6).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView7);
		com.c.a.r.a(getActivity()).a(new File(selectedImages.get(7).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView8);

		//save uri in tag of image view
		imageView1.setTag(selectedImages.get(0));
		// Tags start out matching list positions 0 to 7. After a drop swaps two cells their tags
		// and selectedImages entries swap too.
		imageView2.setTag(selectedImages.get(1));
		imageView3.setTag(selectedImages.get(2));
		imageView4.setTag(selectedImages.get(3));
		imageView5.setTag(selectedImages.get(4));
		imageView6.setTag(selectedImages.get(5));
		imageView7.setTag(selectedImages.get(6));
		imageView8.setTag(selectedImages.get(7));

	}


	// called when activity returns
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Handling below runs only for RESULT_OK, so a cancelled edit leaves cachedPath and
		// needsReload as they were.
		super.onActivityResult(requestCode, resultCode, data);
		//if return is ok
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				// Matches the request code that every onClick case passes to
				// startActivityForResult.
				case 20:
					// request code 20 comes from image editing activity
					// reload only when the reload flag is set
					if (CollageEditingActivity.needsReload)
					{
						//get which image we clicked (it is chached in clickListener, we chached id)
						if(CollageEditingActivity.cachedPath.equals("img1"))
						{
							//chaneg uri in list of images to new one
							selectedImages.set(0,CollageEditingActivity.cachedUri);
							//reload image to view
							com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
							//change uri in tag
							imageView1.setTag(CollageEditingActivity.cachedUri);
							//initialize again
							CollageEditingActivity.cachedPath = "";
						}
						else if(CollageEditingActivity.cachedPath.equals("img2"))
						{
							// List entry, cell content and tag are all replaced with cachedUri, so
							// later clicks and drags see the edited image; for example cachedPath
							// "img2" writes index 1 and imageView2.
							selectedImages.set(1,CollageEditingActivity.cachedUri);
							com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
							imageView2.setTag(CollageEditingActivity.cachedUri);
							// With cachedPath cleared, a later result that finds needsReload set
							// matches no branch until another click stores a slot name again.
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
						// initialize needs reload again
						CollageEditingActivity.needsReload = false;
					}
					// needsReload is cleared whether or not a slot name matched, so the next OK
					// result does nothing here until the flag is set again.
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Maps the clicked view's id to a slot name img1 to img8 and reads the Uri from that view's
	 * tag rather than from selectedImages, because drops move Uris between cells. Ids other than
	 * the eight cells fall to default and do nothing.
	 */
	@Override
	public void onClick(View v)
	{
		//depending on clicked image id
		switch (v.getId())
		{
			//open Image editing activity
			case R.id.iv_Image1:
				//chach image id to distinguesh which image we modify in on resolt method
				CollageEditingActivity.cachedPath = "img1";
				//chach image uri
				CollageEditingActivity.cachedUri = (Uri)imageView1.getTag();
				// The slot name and Uri are stored before this call because onActivityResult reads
				// them back from the same static fields when the editor returns.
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

			default:
				break;
		}

	}

	/**
	 * Order matters: rootView must exist before initViews looks up cells, and initViews must
	 * assign the views and selectedImages before loadImages reads them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// inflate layout
		rootView = inflater.inflate(R.layout.fragment_collage_8_3, container, false);
		// init views
		initViews();
		//load images into view
		loadImages();
		return rootView;
	}

	/**
	 * Returns true for every action; a listener that returns false for ACTION_DRAG_STARTED gets no
	 * further events for that drag, including the drop. Only ACTION_DROP changes anything;
	 * entering, leaving and ending fall to default.
	 */
	@Override
	public boolean onDrag(View view, DragEvent dragEvent) {
		int action = dragEvent.getAction();

		switch (action)
		{
			case DragEvent.ACTION_DROP:
				ImageView destination = (ImageView) view;
				// The local state is the DragState made in DragStartListener.onLongClick, so its
				// view is the cell where the long press began.
				View source = ((DragState)dragEvent.getLocalState()).view;

				// The source drawable is saved first because the next line overwrites it. Example:
				// dropping cell 3 on cell 1 leaves cell 1 showing cell 3's old image and cell 3
				// showing cell 1's.
				Drawable sourceDrawable = ((ImageView)source).getDrawable();
				((ImageView)source).setImageDrawable(destination.getDrawable());
				destination.setImageDrawable(sourceDrawable);

				Uri sou = (Uri)view.getTag();
				// Tags swap the same way, with the target's Uri held in sou before it is
				// overwritten, so each cell's tag keeps naming the image it shows. Dropping a cell
				// onto itself writes every value back unchanged.
				view.setTag(((ImageView)source).getTag());
				((ImageView)source).setTag(sou);
				// Called with the list and both views only after their tags have been swapped.
				CollageEditingActivity.swapSlotUris(selectedImages, view, source);

				break;

			default:
				break;
		}

		return true;
	}


	// lisnet class for long tap
	private final class DragStartListener implements View.OnLongClickListener
	{

		/**
		 * Starts a drag from the pressed cell with an empty plain-text ClipData, a shadow drawn
		 * from the cell itself, a DragState naming the cell as local state, and no flags.
		 * Returning true consumes the long press, so no click, and so no edit, follows it.
		 */
		@Override
		public boolean onLongClick(View view) {
			view.startDrag( ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragState(view), 0);

			return true;
		}

	}
	//sends drag view, to onDrag method
	class DragState {
		DragState (View view)
		{
			this.view = view;
		}

		/**
		 * Set once in the constructor; onDrag reads it after casting the drag's local state.
		 */
		View view;
	}
}
