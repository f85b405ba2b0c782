/*
 * Shows a seven-slot collage from R.layout.fragment_collage_7_2 and binds each TouchImageView slot
 * to the picker's shared Uri list by index, keeping the bound Uri as the view's tag. onCreateView
 * inflates the layout and calls initViews, which sets up listeners and the list, and then
 * loadImages, which hands Uri n to slot n+1. Long-pressing a slot starts a drag, and dropping it
 * on another slot swaps their drawables and tags. Tapping a slot stores its name and tagged Uri in
 * static CollageEditingActivity fields and opens ImageEditingActivity with request code 20.
 * onActivityResult reads those fields back to update the list and that slot.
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

public class CollageLayoutSevenTwoFragment extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * The seven slots, matching indexes 0 to 6 of imageUris; they are null until initViews runs
     * from onCreateView.
     */
    TouchImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7;
    /**
     * Static and therefore shared by every instance of this fragment; the empty list built here is
     * replaced when initViews assigns the picker's list.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * The inflated layout, used by initViews to find the slots.
     */
    private View rootView;

    public CollageLayoutSevenTwoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_collage_7_2, container, false);
        // The order matters: loadImages reads imageUris and the slot fields, and initViews is what
        // assigns them.
        initViews();
        loadImages();
        return rootView;
    }

    private void initViews() {
        // Only the reference is assigned, so this field and ImagePickerActivity.selectedImageUris
        // become one list, and the set calls in onActivityResult change the picker's list too; it
        // is reassigned on each onCreateView.
        imageUris = ImagePickerActivity.selectedImageUris;
        imageView1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        // Every slot gets a new DragStarter plus this fragment as click and drag listener, so any
        // slot can start a drag or receive a drop.
        imageView1.setOnLongClickListener(new DragStarter());
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);

        imageView2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new DragStarter());
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);

        imageView3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new DragStarter());
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);

        imageView4 = (TouchImageView) rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnLongClickListener(new DragStarter());
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);

        imageView5 = (TouchImageView) rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnLongClickListener(new DragStarter());
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);

        imageView6 = (TouchImageView) rootView.findViewById(R.id.iv_Image6);
        imageView6.setOnLongClickListener(new DragStarter());
        imageView6.setOnClickListener(this);
        imageView6.setOnDragListener(this);

        imageView7 = (TouchImageView) rootView.findViewById(R.id.iv_Image7);
        imageView7.setOnLongClickListener(new DragStarter());
        imageView7.setOnClickListener(this);
        imageView7.setOnDragListener(this);

    }

    /**
     * Begins a drag from the long-pressed slot and passes that view, wrapped in a DragItem, as
     * local state for onDrag to read.
     */
    private final class DragStarter implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // The empty plain-text ClipData is a placeholder; onDrag uses only the local state,
            // which Android delivers only within the activity that started the drag. The flags are
            // 0.
            v.startDrag(ClipData.newPlainText("", ""), shadowBuilder, new DragItem(v), 0);
            // Returning true marks the long press as handled, so releasing it does not also
            // trigger onClick.
            return true;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only the drop is handled; every other action skips to the final return.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap the images and their uri tags between the dragged and the target view
                ImageView droppedImage = (ImageView) v;
                // The dragged slot is recovered from the DragItem, and v is the slot that received
                // the drop.
                View draggedImage = ((DragItem) event.getLocalState()).view;
                ImageView box1 = (ImageView) draggedImage;
                // img1 keeps the source drawable before it is overwritten. For example, dropping
                // slot 1 onto slot 7 makes slot 7 show slot 1's picture and slot 1 show slot 7's.
                Drawable img1 = box1.getDrawable();
                box1.setImageDrawable(droppedImage.getDrawable());
                droppedImage.setImageDrawable(img1);
                // Tags are swapped along with drawables so each view's tag keeps naming the image
                // it shows, which onClick reads to pick the Uri to edit. The temp holds the
                // target's tag before it is overwritten. Dropping a view on itself changes
                // nothing. imageUris is swapped to match.
                Uri tmp = (Uri) v.getTag();
                v.setTag(draggedImage.getTag());
                draggedImage.setTag(tmp);
                CollageEditingActivity.swapSlotUris(imageUris, v, draggedImage);
                break;
        }
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps each slot
        // receiving events for the rest of the drag; a false there would cut that slot off from
        // ACTION_DROP.
        return true;
    }

    /**
     * Wrapper that carries the source view as the drag's local state.
     */
    class DragItem {
        View view;

        DragItem(View v) {
            view = v;
        }
    }

    /**
     * Assumes imageUris holds at least seven entries; with fewer, get throws
     * IndexOutOfBoundsException at the first missing index, and the later slots get neither a call
     * nor a tag.
     */
    private void loadImages() {

        // The File is built from the Uri's toString text, so the Uri string serves as a file path;
        // index n goes to slot n+1.
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(0).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(1).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(2).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView3);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(3).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView4);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(4).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView5);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(5).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView6);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(6).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView7);

        // These tags are the record of which Uri each slot holds, and onClick reads them when a
        // slot is tapped.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));
        imageView5.setTag(imageUris.get(4));
        imageView6.setTag(imageUris.get(5));
        imageView7.setTag(imageUris.get(6));
    }

    @Override
    public void onClick(View v) {
        // Each case sets cachedPath to that slot's name, "img1" to "img7", and cachedUri to its
        // tag, so after a drag the tap refers to the picture now shown in that slot.
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.cachedPath = "img1";
                CollageEditingActivity.cachedUri = (Uri) imageView1.getTag();
                // The static fields must be set before the editor starts, since onActivityResult
                // reads them back; 20 is the request code it matches.
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.cachedPath = "img2";
                CollageEditingActivity.cachedUri = (Uri) imageView2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.cachedPath = "img3";
                CollageEditingActivity.cachedUri = (Uri) imageView3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.cachedPath = "img4";
                CollageEditingActivity.cachedUri = (Uri) imageView4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.cachedPath = "img5";
                CollageEditingActivity.cachedUri = (Uri) imageView5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.cachedPath = "img6";
                CollageEditingActivity.cachedUri = (Uri) imageView6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.cachedPath = "img7";
                CollageEditingActivity.cachedUri = (Uri) imageView7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
        }
    }

    /**
     * Does nothing unless the result is RESULT_OK with request code 20; other results leave
     * cachedPath, cachedUri and needsReload untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // If CollageEditingActivity.needsReload is false, the list and the slots stay
                    // as they are.
                    if (CollageEditingActivity.needsReload) {
                        // cachedPath maps "imgN" to list index N-1 and view N. For example, "img2"
                        // writes cachedUri to index 1, passes its file to imageView2 and retags
                        // that view.
                        if (CollageEditingActivity.cachedPath.equals("img1")) {
                            imageUris.set(0, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
                            imageView1.setTag(CollageEditingActivity.cachedUri);
                            // Resetting cachedPath prevents a later result from writing this Uri
                            // into the same slot again.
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
                        } else if (CollageEditingActivity.cachedPath.equals("img5")) {
                            imageUris.set(4, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView5);
                            imageView5.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img6")) {
                            imageUris.set(5, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView6);
                            imageView6.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img7")) {
                            imageUris.set(6, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView7);
                            imageView7.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }

                        // Reset even when cachedPath matched no slot, so no later result reloads
                        // anything until needsReload is set to true again.
                        CollageEditingActivity.needsReload = false;

                    }
                    break;
            }
        }

    }
}
