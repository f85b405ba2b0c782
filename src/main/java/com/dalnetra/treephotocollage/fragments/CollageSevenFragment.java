/*
 * Shows seven photos in one collage layout and lets the user edit any of them or swap two by
 * dragging. onCreateView inflates the layout, then initViews points the static imageUris at the
 * picker's list and wires the listeners on every slot, and loadImages fills slots 1 to 7 from list
 * indices 0 to 6 and tags each view with its Uri. A tap stores the slot name and its tagged Uri in
 * static fields of CollageEditingActivity and opens ImageEditingActivity with request code 20.
 * onActivityResult reads those same static fields back to update that one slot. A long press
 * starts a drag whose drop exchanges drawables and tags between two slots.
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
 * Serves as the single click and drag listener for all seven views, so onClick tells slots apart
 * by view id and onDrag works on whichever view it is handed.
 */
public class CollageSevenFragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Kept from onCreateView so initViews can look up the slot views inside the inflated layout.
     */
    private View rootView;
    /**
     * Slot n maps to imageUris index n-1 and to the cachedPath string "imgn" used in onClick and
     * onActivityResult.
     */
    TouchImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7;

    /**
     * Static, so every instance shares it. initViews points it at the picker's list object itself,
     * as CollageSixFragment does with its own field, so set() here changes
     * ImagePickerActivity.selectedImageUris too.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * Must run after rootView is inflated and before loadImages. Each view gets its own
     * ImageLongClickListener but shares this fragment as its click and drag listener.
     */
    private void initViews() {
        // Replaces whatever list the static field held before, so every later get and set in this
        // class works on the picker's list object.
        imageUris = ImagePickerActivity.selectedImageUris;

        imageView1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnLongClickListener(new ImageLongClickListener());
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        imageView2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new ImageLongClickListener());
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);
        imageView3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new ImageLongClickListener());
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);
        imageView4 = (TouchImageView) rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnLongClickListener(new ImageLongClickListener());
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);
        imageView5 = (TouchImageView) rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnLongClickListener(new ImageLongClickListener());
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);
        imageView6 = (TouchImageView) rootView.findViewById(R.id.iv_Image6);
        imageView6.setOnLongClickListener(new ImageLongClickListener());
        imageView6.setOnClickListener(this);
        imageView6.setOnDragListener(this);
        imageView7 = (TouchImageView) rootView.findViewById(R.id.iv_Image7);
        imageView7.setOnLongClickListener(new ImageLongClickListener());
        imageView7.setOnClickListener(this);
        imageView7.setOnDragListener(this);

    }

    /**
     * Reads indices 0 to 6, so imageUris must hold at least seven entries; with fewer,
     * ArrayList.get throws IndexOutOfBoundsException while the view is being created.
     */
    private void loadImages() {
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(0).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(1).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(2).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView3);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(3).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView4);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(4).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView5);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(5).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView6);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(6).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView7);

        // onClick and onDrag read these tags rather than the list, so each view starts tagged with
        // the same Uri its slot was filled from.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));
        imageView5.setTag(imageUris.get(4));
        imageView6.setTag(imageUris.get(5));
        imageView7.setTag(imageUris.get(6));

    }

    /**
     * Acts only on request code 20, the code every onClick case passes; any other code falls
     * through the switch with no effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 20: {
                // Nothing changes unless the result is RESULT_OK and needsReload is true;
                // otherwise cachedPath and needsReload are left as they were.
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageEditingActivity.needsReload) {
                        // cachedPath names the slot that was tapped. Example: tapping slot 3
                        // stored "img3", so the matching branch sets index 2 of imageUris to
                        // whatever cachedUri holds now, applies it to imageView3 and retags that
                        // view.
                        if (CollageEditingActivity.cachedPath.equals("img1")) {
                            imageUris.set(0, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
                            imageView1.setTag(CollageEditingActivity.cachedUri);
                            // Clearing cachedPath means a later result with needsReload set
                            // matches no branch until another tap stores a slot name again.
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
                        // Cleared even when cachedPath matched no branch, for example when it was
                        // already "", so the flag is consumed by this one result.
                        CollageEditingActivity.needsReload = false;
                    }
                }
                break;
            }
        }
    }

    /**
     * The slot reaches ImageEditingActivity only through the static cachedPath and cachedUri; the
     * Intent carries no extras. The Uri is read from the view's tag, which moves with the image
     * during drag swaps, so the edit opens the picture currently shown in that slot.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.iv_Image1: {
                CollageEditingActivity.cachedPath = "img1";
                CollageEditingActivity.cachedUri = (Uri) imageView1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            }

            case R.id.iv_Image2:{
                CollageEditingActivity.cachedPath = "img2";
                CollageEditingActivity.cachedUri = (Uri) imageView2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            }
            case R.id.iv_Image3:{
                CollageEditingActivity.cachedPath = "img3";
                CollageEditingActivity.cachedUri = (Uri) imageView3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            }
            case R.id.iv_Image4:{
                CollageEditingActivity.cachedPath = "img4";
                CollageEditingActivity.cachedUri = (Uri) imageView4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            }
            case R.id.iv_Image5:{
                CollageEditingActivity.cachedPath = "img5";
                CollageEditingActivity.cachedUri = (Uri) imageView5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            }
            case R.id.iv_Image6:{
                CollageEditingActivity.cachedPath = "img6";
                CollageEditingActivity.cachedUri = (Uri) imageView6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            }
            case R.id.iv_Image7:{
                CollageEditingActivity.cachedPath = "img7";
                CollageEditingActivity.cachedUri = (Uri) imageView7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            }


        }
    }

    /**
     * Inflates fragment_collage_7_1 with attachToRoot false, because the framework adds the
     * returned view to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_collage_7_1, container, false);

        // initViews has to come first: loadImages uses both the view fields and the imageUris
        // reference that initViews assigns.
        initViews();
        loadImages();

        return rootView;
    }

    /**
     * Starts a drag from the pressed view; returning true marks the long press as consumed.
     */
    private final class ImageLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip holds an empty label and text; the drop target finds its source through the
            // DragData local state instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new DragData(view), 0);
            return true;
        }
    }

    /**
     * Passed as the drag's local state so onDrag can get the source view back with getLocalState.
     */
    class DragData {
        View view;

        DragData(View view) {
            this.view = view;
        }
    }

    /**
     * Returns true for every event, including ACTION_DRAG_STARTED, which is what lets each slot go
     * on to receive ACTION_DROP; only the drop does any work.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP: {
                ImageView droppedImageView = (ImageView) v;
                ImageView draggedImageView = (ImageView) ((DragData) event.getLocalState()).view;
                // The target's drawable is saved before it is overwritten so the two can be
                // exchanged. Dropping a view on itself reads and writes the same view and leaves
                // it unchanged.
                Drawable droppedImage = droppedImageView.getDrawable();
                droppedImageView.setImageDrawable(draggedImageView.getDrawable());
                draggedImageView.setImageDrawable(droppedImage);

                // Swap the Uri tags along with the images
                Uri uri = (Uri) v.getTag();
                v.setTag(draggedImageView.getTag());
                draggedImageView.setTag(uri);
                // Called only after both tags are exchanged, with the shared imageUris and the two
                // views.
                CollageEditingActivity.swapSlotUris(imageUris, v, draggedImageView);
                break;
            }
            default:
                break;
        }
        return true;
    }
}
