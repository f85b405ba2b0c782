/*
 * Displays four picked images in one collage layout and lets the user edit or rearrange them.
 * onCreateView inflates the layout, initViews binds the four TouchImageViews and points imageUris
 * at ImagePickerActivity's list, and loadImages hands each of the first four Uris to the view in
 * the same slot and stores it as that view's tag. A tap records the slot and its Uri in
 * CollageEditingActivity's static cachedPath and cachedUri and opens ImageEditingActivity, and
 * onActivityResult reads those same statics to replace one slot. A long press starts a drag, and
 * the drop swaps drawables and tags between two views, so each view's tag stays the current Uri
 * for its slot.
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

public class Collage42Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Static, so every instance of this fragment shares it; until initViews runs it is an empty
     * list of its own.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * One view per collage slot: slot n uses list index n-1 and the cachedPath value "imgn".
     */
    TouchImageView imageView1, imageView2, imageView3, imageView4;
    private View rootView;

    /**
     * Gives each slot view three listeners: a new LongClickDragListener to start drags, and this
     * fragment for taps and drops. It must run after rootView is inflated, because findViewById is
     * called on it.
     */
    private void initViews() {
        // This assigns a reference, not a copy. Later set() calls on imageUris change the same
        // list that ImagePickerActivity.selectedImageUris points to, and the other collage fragments see that list
        // too once their initViews has run.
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
     * Needs at least four entries in imageUris, or get(3) throws IndexOutOfBoundsException. Each
     * Uri's toString() is used as a File path, so entries are expected to be plain file paths.
     * Index i goes to imageView(i+1).
     */
    private void loadImages() {

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(0).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(1).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(2).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView3);

        com.c.a.r.a(getActivity()).a(new File(imageUris.get(3).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView4);

        // Tags are set here and then kept in step by onDrag and onActivityResult; onClick takes
        // the slot's Uri from the tag, not from imageUris.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));

    }

    /**
     * Acts only on RESULT_OK for request code 20, the code onClick uses, and only when
     * CollageEditingActivity.needsReload is true. The slot comes from cachedPath as onClick left
     * it. Example: after a tap on iv_Image3, cachedPath is "img3", so index 2 of imageUris,
     * imageView3 and its tag all receive cachedUri.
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
                                // Clearing cachedPath stops a later result from matching this slot
                                // again without a new tap.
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

                            // Cleared even when cachedPath matched none of the four values; in
                            // that case no slot changes.
                            CollageEditingActivity.needsReload = false;
                        }
                        break;

                }
        }
    }

    /**
     * The statics are written before the activity starts because onActivityResult reads them on
     * return instead of reading the result Intent. A view whose id is not one of the four is
     * ignored.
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
     * initViews must come before loadImages, which uses the views and the list that initViews
     * assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_4_2, container, false);

        initViews();
        loadImages();

        return rootView;
    }

    /**
     * Returns true for every action, including ACTION_DRAG_STARTED; on Android a listener that
     * returns false there gets no more events for that drag, so no ACTION_DROP would reach it.
     */
    @Override
    public boolean onDrag(View targetView, DragEvent event) {
        ImageView image1, image2;
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // swap images and tags between the drop target and the dragged view
                image1 = (ImageView) targetView;
                // The local state is the DragData built in LongClickDragListener, which holds the
                // view the drag began on.
                image2 = (ImageView) ((DragData) event.getLocalState()).view;

                // If the drop lands on the view the drag started from, both references are one
                // view and the swaps leave it unchanged.
                Drawable temp = image2.getDrawable();
                image2.setImageDrawable(image1.getDrawable());
                image1.setImageDrawable(temp);

                Uri temp2 = (Uri) targetView.getTag();
                targetView.setTag(image2.getTag());
                image2.setTag(temp2);
                // Runs after the tags are swapped, so it receives both views already carrying
                // their new tags.
                CollageEditingActivity.swapSlotUris(imageUris, targetView, image2);
                break;

        }
        return true;
    }

    /**
     * The ClipData is empty; the dragged view travels as local state instead. Returning true
     * consumes the long press, so the tap listener does not also open the editor.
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
     * Carries the source view from startDrag to onDrag.
     */
    class DragData {

        View view;

        DragData(View view) {
            this.view = view;
        }
    }
}
