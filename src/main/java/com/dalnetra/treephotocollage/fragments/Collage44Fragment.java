/*
 * Presents four chosen images in a collage layout where any one can be edited or two can be
 * swapped. onCreateView inflates the layout; initViews then binds four TouchImageViews and takes
 * ImagePickerActivity's list as imageUris, and loadImages gives each of the first four Uris to its
 * view and saves it as the view's tag. A tap stores the slot name and tag Uri in
 * CollageEditingActivity's statics before opening ImageEditingActivity, and onActivityResult reads
 * them back to refresh that slot. Dragging one view onto another by long press exchanges their
 * drawables and tags, so the tag always names the Uri in that slot.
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

public class Collage44Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {


    /**
     * Static, shared by every instance of this fragment, and only an empty placeholder list until
     * initViews reassigns it.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * View n is the slot for list index n-1 and cachedPath value "imgn".
     */
    TouchImageView imageView1, imageView2, imageView3, imageView4;
    private View rootView;

    /**
     * Attaches three listeners to each view: a new LongClickDragListener for long presses, and
     * this fragment for clicks and drops. Call it only after rootView is inflated, since it
     * searches rootView by id.
     */
    private void initViews() {
        // This shares, rather than copies, the list in ImagePickerActivity.selectedImageUris. Writes through
        // imageUris are visible to every fragment holding the same list.
        imageUris = ImagePickerActivity.selectedImageUris;
        imageView1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnLongClickListener(new LongClickDragListener());
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);

        imageView2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new LongClickDragListener());
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);

        imageView3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new LongClickDragListener());
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);

        imageView4 = (TouchImageView) rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnLongClickListener(new LongClickDragListener());
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);


    }

    /**
     * imageUris must have at least four entries; otherwise get throws IndexOutOfBoundsException.
     * The Uri's string form is the File path, so entries should be plain paths. Entry i feeds
     * imageView(i+1).
     */
    private void loadImages() {

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(0).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(1).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(2).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView3);

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(3).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView4);

        // onClick takes each slot's Uri from these tags, and onDrag and onActivityResult rewrite
        // them when a slot changes.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));

    }

    /**
     * Only RESULT_OK together with request code 20, the one onClick uses, is handled, and only if
     * CollageEditingActivity.needsReload is true. cachedPath selects the slot. Example: tapping
     * iv_Image4 leaves "img4", so index 3, imageView4 and its tag receive cachedUri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 20:
                        if (CollageEditingActivity.needsReload) {
                            if (CollageEditingActivity.cachedPath.equals("img1")) {
                                imageUris.set(0, CollageEditingActivity.cachedUri);
                                com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
                                imageView1.setTag(CollageEditingActivity.cachedUri);
                                // Emptied so a later result cannot hit this slot again without a
                                // fresh tap.
                                CollageEditingActivity.cachedPath = "";
                            } else if (CollageEditingActivity.cachedPath.equals("img2")) {
                                imageUris.set(1, CollageEditingActivity.cachedUri);
                                com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
                                imageView2.setTag(CollageEditingActivity.cachedUri);
                                CollageEditingActivity.cachedPath = "";
                            } else if (CollageEditingActivity.cachedPath.equals("img3")) {
                                imageUris.set(2, CollageEditingActivity.cachedUri);
                                com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView3);
                                imageView3.setTag(CollageEditingActivity.cachedUri);
                                CollageEditingActivity.cachedPath = "";
                            } else if (CollageEditingActivity.cachedPath.equals("img4")) {
                                imageUris.set(3, CollageEditingActivity.cachedUri);
                                com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView4);
                                imageView4.setTag(CollageEditingActivity.cachedUri);
                                CollageEditingActivity.cachedPath = "";
                            }

                            // Cleared even if cachedPath matched no slot, in which case nothing is
                            // updated.
                            CollageEditingActivity.needsReload = false;
                        }
                        break;

                }
        }
    }

    /**
     * The statics are filled before launch since onActivityResult reads them, not the returned
     * Intent. Any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.cachedPath = "img1";
                CollageEditingActivity.cachedUri = (Uri) imageView1.getTag();
                i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, 20);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.cachedPath = "img2";
                CollageEditingActivity.cachedUri = (Uri) imageView2.getTag();
                i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, 20);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.cachedPath = "img3";
                CollageEditingActivity.cachedUri = (Uri) imageView3.getTag();
                i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, 20);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.cachedPath = "img4";
                CollageEditingActivity.cachedUri = (Uri) imageView4.getTag();
                i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, 20);
                break;
        }
    }

    /**
     * loadImages depends on the views and list that initViews prepares, so initViews runs first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_4_4, container, false);

        initViews();
        loadImages();

        return rootView;
    }

    /**
     * Returns true for all actions; returning false at ACTION_DRAG_STARTED would make Android stop
     * sending this drag's events to the view, so ACTION_DROP would be lost.
     */
    @Override
    public boolean onDrag(View targetView, DragEvent event) {
        ImageView image1, image2;
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // swap images and tags between the drop target and the dragged view
                image1 = (ImageView) targetView;
                // The local state is the DragData that LongClickDragListener passed to startDrag,
                // wrapping the drag's source view.
                image2 = (ImageView) ((DragData) event.getLocalState()).view;

                // Dropping a view on itself makes image1 and image2 identical, and both swaps then
                // leave it as it was.
                Drawable temp = image2.getDrawable();
                image2.setImageDrawable(image1.getDrawable());
                image1.setImageDrawable(temp);

                Uri temp2 = (Uri) targetView.getTag();
                targetView.setTag(image2.getTag());
                image2.setTag(temp2);
                // Invoked after the tags are exchanged, so both views already hold their swapped
                // Uris.
                CollageEditingActivity.swapSlotUris(imageUris, targetView, image2);
                break;

        }
        return true;
    }

    /**
     * The ClipData carries nothing; the source view goes as local state. Returning true consumes
     * the long press so no click follows.
     */
    private final class LongClickDragListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(data, shadowBuilder, new DragData(v), 0);
            return true;
        }
    }

    /**
     * Passes the drag's source view from startDrag to onDrag.
     */
    class DragData {

        View view;

        DragData(View view) {
            this.view = view;
        }
    }
}
