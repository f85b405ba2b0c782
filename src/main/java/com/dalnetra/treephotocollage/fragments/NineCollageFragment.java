/*
 * Shows nine picked images, opens any one for editing on click, and swaps any two by dragging.
 * onCreateView wires all nine views to this fragment's click and drag handlers. It then passes
 * each URI in imageUris to the com.c.a.r chain for the matching view and tags the view with that
 * URI. A click stores the slot key and its tagged URI in static fields of CollageEditingActivity
 * and starts ImageEditingActivity with request code 20; onActivityResult reads those same fields
 * back to replace that slot's URI, image and tag. A long press starts a drag that carries the
 * source view, and the drop swaps drawables and tags between source and target.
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

public class NineCollageFragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View rootView;
    /**
     * Static and shared by every instance; initImageViews points it at the same list object as
     * ImagePickerActivity.selectedImageUris, so set() calls here also change that list.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * Slot N maps to imageUris index N-1, to key "imgN" in onClick and onActivityResult, and to
     * layout id iv_ImageN; keep all three in step when adding or moving a slot.
     */
    TouchImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9;

    /**
     * Must run after rootView is inflated, since every lookup goes through it. Each view gets its
     * own DragStartListener, while this fragment is the click and drag listener for all nine, so
     * onClick tells slots apart by view id and onDrag by its view argument.
     */
    private void initImageViews() {
        // Runs before loadImages reads imageUris, so the list read there is whatever
        // ImagePickerActivity.selectedImageUris holds when the view is created.
        imageUris = ImagePickerActivity.selectedImageUris;
        imageView1 = rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnLongClickListener(new DragStartListener());
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        imageView2 = rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new DragStartListener());
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);
        imageView3 = rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new DragStartListener());
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);
        imageView4 = rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnLongClickListener(new DragStartListener());
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);
        imageView5 = rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnLongClickListener(new DragStartListener());
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);
        imageView6 = rootView.findViewById(R.id.iv_Image6);
        imageView6.setOnLongClickListener(new DragStartListener());
        imageView6.setOnClickListener(this);
        imageView6.setOnDragListener(this);
        imageView7 = rootView.findViewById(R.id.iv_Image7);
        imageView7.setOnLongClickListener(new DragStartListener());
        imageView7.setOnClickListener(this);
        imageView7.setOnDragListener(this);
        imageView8 = rootView.findViewById(R.id.iv_Image8);
        imageView8.setOnLongClickListener(new DragStartListener());
        imageView8.setOnClickListener(this);
        imageView8.setOnDragListener(this);
        imageView9 = rootView.findViewById(R.id.iv_Image9);
        imageView9.setOnLongClickListener(new DragStartListener());
        imageView9.setOnClickListener(this);
        imageView9.setOnDragListener(this);
    }

    /**
     * Requires imageUris to hold at least nine entries, because index 8 is read for the ninth
     * slot; a shorter list makes get throw IndexOutOfBoundsException partway through. Each chain
     * gets a File built from the URI's string form, not the Uri itself.
     */
    private void loadImages() {
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(0).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(1).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(2).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView3);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(3).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView4);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(4).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView5);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(5).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView6);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(6).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView7);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(7).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView8);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(8).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView9);
        // These tags drive later code: onClick reads a slot's URI from its tag, and onDrag swaps
        // tags along with drawables, so a view's tag follows the image it shows.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));
        imageView5.setTag(imageUris.get(4));
        imageView6.setTag(imageUris.get(5));
        imageView7.setTag(imageUris.get(6));
        imageView8.setTag(imageUris.get(7));
        imageView9.setTag(imageUris.get(8));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled edit leaves needsReload and cachedPath
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 20 is the one every onClick branch passes to
                // startActivityForResult.
                case 20:
                    // The result Intent is ignored; needsReload and cachedUri come from static
                    // fields of CollageEditingActivity, and cachedPath still holds the "imgN" key
                    // that onClick stored before launching the editor.
                    if (CollageEditingActivity.needsReload) {
                        // Each branch writes the URI into imageUris at the slot's index, reloads
                        // the view and retags it, so later clicks and drags use the new URI. For
                        // example, key "img4" stores at index 3 and updates imageView4.
                        if (CollageEditingActivity.cachedPath.equals("img1")) {
                            imageUris.set(0, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
                            imageView1.setTag(CollageEditingActivity.cachedUri);
                            // Clearing the key after a match stops a repeated result from
                            // rewriting this slot unless onClick sets the key again.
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
                        } else if (CollageEditingActivity.cachedPath.equals("img8")) {
                            imageUris.set(7, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView8);
                            imageView8.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img9")) {
                            imageUris.set(8, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView9);
                            imageView9.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }
                        // Reset whether or not a key matched, so this flag triggers no further
                        // reload on a later result unless something sets it again.
                        CollageEditingActivity.needsReload = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Branches compare against the nine layout ids; any other view id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_Image1:
                // Key and URI travel through static fields, not Intent extras, so onActivityResult
                // can find the slot again. The URI comes from the tag, so after a drag it names
                // the image now in this slot, not the one first loaded there.
                CollageEditingActivity.cachedPath = "img1";
                CollageEditingActivity.cachedUri = (Uri) imageView1.getTag();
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
            case R.id.iv_Image8:
                CollageEditingActivity.cachedPath = "img8";
                CollageEditingActivity.cachedUri = (Uri) imageView8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image9:
                CollageEditingActivity.cachedPath = "img9";
                CollageEditingActivity.cachedUri = (Uri) imageView9.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself. initImageViews must follow because it looks views up in rootView, and loadImages
        // comes last because it uses the views and imageUris that initImageViews sets.
        rootView = inflater.inflate(R.layout.fragment_collage_9_2, container, false);
        initImageViews();
        loadImages();
        return rootView;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP does work. Every other action, including ACTION_DRAG_STARTED, still
        // returns true, which keeps each of the nine views registered to receive the later drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap the images and their URI tags between the dragged view and the drop target
                ImageView targetView = (ImageView) v;
                // getLocalState returns the DragState built in DragStartListener.onLongClick,
                // which is how the drop learns its source view; the ClipData is never read.
                DragState state = (DragState) event.getLocalState();
                ImageView sourceView = (ImageView) state.view;
                // Both drawables are read before either is set, so the swap needs no extra copy.
                // Dropping a view on itself sets each drawable and tag back to what it was.
                Drawable targetDrawable = targetView.getDrawable();
                Drawable sourceDrawable = sourceView.getDrawable();
                sourceView.setImageDrawable(targetDrawable);
                targetView.setImageDrawable(sourceDrawable);
                // The target's tag is saved first because the next line overwrites it. Example:
                // dragging slot 2 (tag B) onto slot 5 (tag E) leaves slot 5 tagged B and slot 2
                // tagged E, matching the swapped drawables.
                Uri temp = (Uri) v.getTag();
                v.setTag(sourceView.getTag());
                sourceView.setTag(temp);
                // Runs last, after both views already carry their new tags, and receives the
                // shared imageUris list with the target view first and the source view second.
                CollageEditingActivity.swapSlotUris(imageUris, v, sourceView);
                break;
        }
        return true;
    }

    /**
     * One instance per view; it keeps no state, since the pressed view arrives as the onLongClick
     * argument.
     */
    private final class DragStartListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // startDrag takes a ClipData argument, but onDrag reads only the local state, never
            // this clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // Wrapping the pressed view in a DragState lets the drop handler swap with it;
            // returning true marks the long press as consumed.
            view.startDrag(data, shadowBuilder, new NineCollageFragment.DragState(view), 0);
            return true;
        }
    }

    /**
     * Non-static inner class, so each instance also holds a reference to the enclosing fragment;
     * it only carries the source view from onLongClick to onDrag.
     */
    class DragState {
        View view;

        DragState(View view) {
            this.view = view;
        }
    }

}
