/*
 * Fills the five TouchImageViews of fragment_collage_5_7 from a Uri list shared with
 * ImagePickerActivity and lets each slot be rearranged or edited. onCreateView inflates the
 * layout, then bindViews attaches listeners and loadImages loads each slot and stores its Uri as
 * the view tag. Dragging one slot onto another exchanges drawables and tags. Tapping a slot stores
 * a key and its Uri in static CollageEditingActivity fields and starts ImageEditingActivity;
 * onActivityResult reads those fields back to replace the list entry and the view when the result
 * is OK and needsReload is set.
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

public class CollageFragment57 extends Fragment implements View.OnClickListener, View.OnDragListener{

    private View rootView;

    /**
     * Slots 1 to 5. A slot's tag is its current Uri and is what a tap hands on for editing.
     */
    TouchImageView imageView1;
    TouchImageView imageView2;
    TouchImageView imageView3;
    TouchImageView imageView4;
    TouchImageView imageView5;

    /**
     * Reassigned in bindViews to the picker's own list object. Edits made through set below
     * therefore appear in ImagePickerActivity.selectedImageUris as well.
     */
    public static ArrayList<Uri> selectedImages = new ArrayList<>();
    /**
     * Rebuilds all five slots from the list every time the view is created. A slot keeps only the
     * changes that were stored in that list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_5_7, container, false);

        // The order matters: loadImages uses the fields and list that bindViews sets.
        bindViews();
        loadImages();

        return rootView;
    }

    /**
     * Needs rootView to be set already. Long-click listeners are separate per slot, but click and
     * drag both route to this fragment, which tells slots apart by the view passed in.
     */
    private void bindViews() {
        // Copies the reference, not the entries.
        selectedImages = ImagePickerActivity.selectedImageUris;

        imageView1 = (TouchImageView)rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnLongClickListener(new ImageLongClickListener());
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);

        imageView2 = (TouchImageView)rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new ImageLongClickListener());
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);

        imageView3 = (TouchImageView)rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new ImageLongClickListener());
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);

        imageView4 = (TouchImageView)rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnLongClickListener(new ImageLongClickListener());
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);

        imageView5 = (TouchImageView)rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnLongClickListener(new ImageLongClickListener());
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);
    }

    /**
     * The list must have at least five entries; a shorter one makes get throw
     * IndexOutOfBoundsException, and no slot is tagged.
     */
    private void loadImages() {
        // Every chain gets the activity, a File built from the Uri's string, the numbers 700 and
        // 700, R.drawable.image in both later calls and the slot view. The same chain reloads one
        // slot in onActivityResult.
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

        // Tags let onDrag and onClick learn a slot's Uri without looking it up in the list.
        imageView1.setTag(selectedImages.get(0));
        imageView2.setTag(selectedImages.get(1));
        imageView3.setTag(selectedImages.get(2));
        imageView4.setTag(selectedImages.get(3));
        imageView5.setTag(selectedImages.get(4));
    }

    /**
     * Begins a drag from the long-pressed slot, using an empty text/plain clip and the slot as
     * local state.
     */
    private final class ImageLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v){
            ClipData.Item item = new ClipData.Item((CharSequence)"");
            ClipData dragData = new ClipData((CharSequence)"", new String[]{"text/plain"}, item);
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
            // Only the DragState matters to the drop handler, which recovers the source view from
            // getLocalState.
            v.startDrag(dragData, myShadow, new DragState(v), 0);
            // A consumed long press keeps onClick from also firing when the finger lifts.
            return true;
        }
    }

    /**
     * Carries the view a drag started from.
     */
    class DragState {
        DragState(View view) {
            this.view = view;
        }
        View view;
    }

    /**
     * True is returned for every action. True on ACTION_DRAG_STARTED keeps each slot receiving
     * that drag's later events, including ACTION_DROP. Only the drop does any work.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap the images and their Uri tags between the dragged view and the drop target
                ImageView destinationView = (ImageView) v;
                ImageView sourceView = ((ImageView)((DragState)event.getLocalState()).view);


                // Saving the source drawable first is what makes this a swap rather than a copy of
                // the destination image.
                Drawable d = sourceView.getDrawable();

                sourceView.setImageDrawable(destinationView.getDrawable());
                destinationView.setImageDrawable(d);

                // With slot 1 tagged A dropped onto slot 5 tagged E, slot 5 ends tagged A and slot
                // 1 ends tagged E. A slot dropped on itself keeps both its picture and its tag.
                Uri tempUri = (Uri) v.getTag();
                v.setTag(sourceView.getTag());
                sourceView.setTag(tempUri);
                // Receives both views after their tags are exchanged.
                CollageEditingActivity.swapSlotUris(selectedImages, v, sourceView);

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Stores "img1" through "img5" and the tapped slot's tag in static CollageEditingActivity
     * fields, then starts the editor with request code 20. Both the keys and the code must match
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_Image1:

                CollageEditingActivity.cachedPath = "img1";
                CollageEditingActivity.cachedUri = (Uri)imageView1.getTag();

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

            default:
                break;
        }
    }

    /**
     * Only an OK result for request 20 with needsReload true changes anything.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 20:
                    // The key chooses the slot. With "img1", cachedUri replaces index 0, is loaded
                    // into imageView1 and becomes that view's tag. A key that matches nothing
                    // still reaches the reset below.
                    if(CollageEditingActivity.needsReload){

                        if(CollageEditingActivity.cachedPath.equals("img1")){
                            // List first, then view, so a recreated view shows the same picture in
                            // slot 1.
                            selectedImages.set(0, CollageEditingActivity.cachedUri);

                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView1);

                            imageView1.setTag(CollageEditingActivity.cachedUri);
                            // An empty key cannot match, so a repeated result is not reapplied.
                            CollageEditingActivity.cachedPath = "";
                        }else if(CollageEditingActivity.cachedPath.equals("img2")){
                            selectedImages.set(1, CollageEditingActivity.cachedUri);

                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView2);

                            imageView2.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }else if(CollageEditingActivity.cachedPath.equals("img3")){
                            selectedImages.set(2, CollageEditingActivity.cachedUri);

                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView3);

                            imageView3.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }else if(CollageEditingActivity.cachedPath.equals("img4")){
                            selectedImages.set(3, CollageEditingActivity.cachedUri);

                            com.c.a.r.a(getActivity())
                                    .a(new File(CollageEditingActivity.cachedUri.toString()))
                                    .a(700, 700)
                                    .a(R.drawable.image)
                                    .b(R.drawable.image)
                                    .a(imageView4);

                            imageView4.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }else if(CollageEditingActivity.cachedPath.equals("img5")){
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

                        // Reset on every pass through this branch, matched or not.
                        CollageEditingActivity.needsReload = false;
                    }
                    break;
            }
        }
    }
}
