/*
 * Presents five selected photos in the fragment_collage_5_5 layout and lets the user edit or swap
 * them. onCreateView inflates the layout, initImageViews ties the five slots to the picker's
 * shared Uri list, and loadImages fills each slot and records its Uri as the view tag. A tap
 * writes the slot name and Uri into static fields of CollageEditingActivity and starts
 * ImageEditingActivity, and onActivityResult reads those fields back to refresh only that slot. A
 * long press starts a drag, and the drop exchanges drawables and tags between two slots, so each
 * tag stays with its picture.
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

public class Collage55Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Replaced in initImageViews by the picker's list object itself, not a copy, so the set()
     * calls below also change ImagePickerActivity.selectedImageUris. Being static, it is shared by
     * every instance of this fragment.
     */
    public static ArrayList<Uri> selectedImages = new ArrayList<>();

    /**
     * Slots 1 to 5 stand for list indices 0 to 4 in loadImages and onActivityResult, and each
     * slot's Uri tag is what onClick gives the editor.
     */
    TouchImageView imageView1;
    TouchImageView imageView2;
    TouchImageView imageView3;
    TouchImageView imageView4;
    TouchImageView imageView5;

   private View rootView;

    /**
     * Must be called after rootView is inflated, because every lookup uses it. One fragment
     * instance handles clicks and drags for all five slots, so onClick distinguishes them by view
     * id and onDrag by the views it receives.
     */
    private void initImageViews() {
        selectedImages= ImagePickerActivity.selectedImageUris;
        imageView1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnLongClickListener(new Collage55LongClickListener());
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);

        imageView2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new Collage55LongClickListener());
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);

        imageView3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new Collage55LongClickListener());
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);

        imageView4 = (TouchImageView) rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnLongClickListener(new Collage55LongClickListener());
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);

        imageView5 = (TouchImageView) rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnLongClickListener(new Collage55LongClickListener());
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);
    }

    /**
     * Expects at least five entries in selectedImages: get(4) throws IndexOutOfBoundsException on
     * a shorter list, by which time the first slots have already gone through the chain. Slot i
     * takes entry i-1, and the Uri's string form serves directly as the File path.
     */
    private void loadImages() {
        com.c.a.r.a(getActivity())
                .a(new File(selectedImages.get(0).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(imageView1);
        com.c.a.r.a(getActivity())
                .a(new File(selectedImages.get(1).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(imageView2);
        com.c.a.r.a(getActivity())
                .a(new File(selectedImages.get(2).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(imageView3);
        com.c.a.r.a(getActivity())
                .a(new File(selectedImages.get(3).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(imageView4);

        com.c.a.r.a(getActivity())
                .a(new File(selectedImages.get(4).toString()))
                .a(700, 700)
                .a(R.drawable.image)
                .b(R.drawable.image)
                .a(imageView5);

        // Tags follow the same indices as the images, e.g. imageView5 gets selectedImages.get(4);
        // onClick relies on the tag, not the list.
        imageView1.setTag(selectedImages.get(0));
        imageView2.setTag(selectedImages.get(1));
        imageView3.setTag(selectedImages.get(2));
        imageView4.setTag(selectedImages.get(3));
        imageView5.setTag(selectedImages.get(4));

    }


    /**
     * Responds only to RESULT_OK with request code 20, the one onClick uses, and only while
     * CollageEditingActivity.needsReload is set. cachedPath chooses the slot: "img5", say,
     * replaces index 4, reloads imageView5 from cachedUri and retags it, so a later tap on it
     * opens the new Uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case 20:
                    if (CollageEditingActivity.needsReload) {
                        if (CollageEditingActivity.cachedPath.equals("img1")) {
                            selectedImages.set(0, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView1);
                            imageView1.setTag(CollageEditingActivity.cachedUri);
                            // After cachedPath is emptied, a repeated result that no new tap
                            // preceded falls through every branch.
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img2")) {
                            selectedImages.set(1, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView2);
                            imageView2.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }
                        else if (CollageEditingActivity.cachedPath.equals("img3")) {
                            selectedImages.set(2, CollageEditingActivity.cachedUri);

                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView3);
                            imageView3.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }
                        else if (CollageEditingActivity.cachedPath.equals("img4")) {
                            selectedImages.set(3, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView4);
                            imageView4.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }
                        else if (CollageEditingActivity.cachedPath.equals("img5")) {
                            selectedImages.set(4, CollageEditingActivity.cachedUri);

                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView5);
                                    imageView5.setTag(CollageEditingActivity.cachedUri);
                                    CollageEditingActivity.cachedPath = "";
                        }
                        // Reset even when cachedPath matched no slot name, so each needsReload
                        // leads to at most one refresh.
                        CollageEditingActivity.needsReload = false;
                    }
                    break;
                default:
                    break;
            }
        }



    }

    /**
     * Records the tapped slot's name and current Uri in CollageEditingActivity's static fields
     * before opening the editor; onActivityResult expects both still set when request 20 returns.
     * An id that is not one of the five slots hits no case and starts nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.cachedPath = "img1";
                CollageEditingActivity.cachedUri = (Uri) imageView1.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, 20);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.cachedPath = "img2";
                CollageEditingActivity.cachedUri = (Uri) imageView2.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, 20);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.cachedPath = "img3";
                CollageEditingActivity.cachedUri = (Uri) imageView3.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, 20);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.cachedPath = "img4";
                CollageEditingActivity.cachedUri = (Uri) imageView4.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, 20);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.cachedPath = "img5";
                CollageEditingActivity.cachedUri = (Uri) imageView5.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, 20);
                break;
        }
    }

    /**
     * initImageViews must come before loadImages, which depends on the views and list it sets; the
     * rootView returned is the same one the views were located in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_collage_5_5, container, false);
        initImageViews();
        loadImages();

        return rootView;
    }

    /**
     * Only ACTION_DROP triggers work. All slots accept drops, so view is the slot dropped onto,
     * and the dragged slot comes from the local state created in onLongClick. Dropping a slot onto
     * itself swaps its drawable and tag with themselves.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP: {
                final View draggedImageView = ((Collage55DragData) dragEvent.getLocalState()).view;

                    final ImageView draggedImageView2 = (ImageView) draggedImageView;
                    final ImageView targetImageView = (ImageView) view;
                    // Both drawables, and below both tags, are read before either view changes, so
                    // the exchange loses neither value.
                    final Drawable targetDrawable = targetImageView.getDrawable();
                    final Drawable draggedDrawable = draggedImageView2.getDrawable();
                    draggedImageView2.setImageDrawable(targetDrawable);
                    targetImageView.setImageDrawable(draggedDrawable);
                    // The tags and the selectedImages entries are swapped too.
                    final Uri targetUri = (Uri) targetImageView.getTag();
                    final Uri draggedUri = (Uri) draggedImageView2.getTag();
                    targetImageView.setTag(draggedUri);
                    draggedImageView2.setTag(targetUri);
                    CollageEditingActivity.swapSlotUris(selectedImages, targetImageView, draggedImageView2);
                break;
            }
            default: {
                break;
            }
        }

        // Returning true for every action, including ACTION_DRAG_STARTED, keeps each slot getting
        // the drag's later events, which is how ACTION_DROP reaches it.
        return true;
    }

    /**
     * Starts dragging the long-pressed slot with an empty ClipData; the source view rides only in
     * the local state, which Android passes only to views in the same activity. Returning true
     * consumes the long press, so no click, and hence no editor launch, comes after it.
     */
    private final class Collage55LongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            final ClipData data = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(data, shadowBuilder, new Collage55DragData(v), 0);
            return true;
        }
    }

    /**
     * Carries the dragged view so onDrag can retrieve it with one cast of getLocalState(); as an
     * inner class it also references this fragment.
     */
    class Collage55DragData {
        View view;

        Collage55DragData(final View view) {
            this.view = view;
        }
    }
}
