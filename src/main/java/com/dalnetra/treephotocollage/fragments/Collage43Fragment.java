/*
 * Shows four selected images in a collage layout and supports editing one image or swapping two.
 * onCreateView inflates the layout, then initViews binds four TouchImageViews and shares
 * ImagePickerActivity's list as imageUris, and loadImages passes the first four Uris to their
 * views and keeps each one as the view's tag. Tapping a view saves its slot name and tag Uri in
 * CollageEditingActivity's statics and opens ImageEditingActivity; on return onActivityResult uses
 * those statics to update that one slot. Long-press dragging one view onto another swaps their
 * drawables and tags, keeping each tag equal to the Uri shown in that slot.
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

public class Collage43Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {


    /**
     * Static and shared by all instances of this fragment; it stays an empty list of its own until
     * initViews replaces it.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * Slot views: view n matches list index n-1 and cachedPath "imgn".
     */
    TouchImageView imageView1, imageView2, imageView3, imageView4;
    private View rootView;

    /**
     * Wires each of the four views for long press (a fresh LongClickDragListener), tap and drop
     * (this fragment). rootView must already be inflated because findViewById is called on it.
     */
    private void initViews() {
        // Only the reference is copied. imageUris and ImagePickerActivity.selectedImageUris are one list, and
        // set() calls here change it for every fragment sharing it.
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
     * Requires imageUris to hold at least four Uris; fewer makes get throw
     * IndexOutOfBoundsException. The Uri string is taken as a File path, so entries should be
     * plain paths. Entry i maps to imageView(i+1).
     */
    private void loadImages() {

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(0).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(1).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(2).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView3);

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(3).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView4);

        // These tags are what onClick reads as the slot's Uri; onDrag and onActivityResult update
        // them whenever a slot's image changes.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));

    }

    /**
     * Handles only RESULT_OK with request code 20, which onClick sends, and only when
     * CollageEditingActivity.needsReload is set. cachedPath names the slot. Example: a tap on
     * iv_Image1 leaves "img1", so index 0, imageView1 and its tag get cachedUri.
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
                                // Reset so that this slot is not matched again by a later result
                                // unless another tap sets it.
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

                            // Reset whether or not any branch matched; an unknown cachedPath
                            // leaves every slot as it was.
                            CollageEditingActivity.needsReload = false;
                        }
                        break;

                }
        }
    }

    /**
     * cachedPath and cachedUri are set before launch because onActivityResult relies on them
     * rather than on the returned Intent. Ids other than the four slot ids do nothing.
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
     * The order matters: loadImages reads the views and list that initViews sets up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_4_3, container, false);

        initViews();
        loadImages();

        return rootView;
    }

    /**
     * Always returns true, so the view accepts the drag at ACTION_DRAG_STARTED; Android stops
     * sending events to a listener that returns false there, and the drop would never arrive.
     */
    @Override
    public boolean onDrag(View targetView, DragEvent event) {
        ImageView image1, image2;
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // swap images and tags between the drop target and the dragged view
                image1 = (ImageView) targetView;
                // getLocalState returns the DragData passed to startDrag in LongClickDragListener,
                // holding the view the drag began on.
                image2 = (ImageView) ((DragData) event.getLocalState()).view;

                // A drop back onto the starting view makes image1 and image2 the same view, so the
                // swaps change nothing.
                Drawable temp = image2.getDrawable();
                image2.setImageDrawable(image1.getDrawable());
                image1.setImageDrawable(temp);

                Uri temp2 = (Uri) targetView.getTag();
                targetView.setTag(image2.getTag());
                image2.setTag(temp2);
                // Called after the tag swap, so both views already carry their exchanged Uris.
                CollageEditingActivity.swapSlotUris(imageUris, targetView, image2);
                break;

        }
        return true;
    }

    /**
     * The ClipData is empty because the dragged view is passed as local state. Returning true
     * consumes the long press so a tap is not also handled.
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
     * Holds the view a drag began on, passed from startDrag to onDrag.
     */
    class DragData {

        View view;

        DragData(View view) {
            this.view = view;
        }
    }
}
