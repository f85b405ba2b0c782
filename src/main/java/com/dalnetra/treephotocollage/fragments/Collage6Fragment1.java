/*
 * Shows a six-slot collage built from the picker's Uri list, and lets the user rearrange or edit
 * each slot. onCreateView inflates the layout, initViews wires every TouchImageView for click,
 * long press and drop, and loadImages fills the slots and tags each view with its Uri. A long
 * press starts a drag, and a drop on another slot swaps drawables and tags in onDrag. A click
 * stores the slot key and Uri in CollageEditingActivity's static fields and opens
 * ImageEditingActivity with request code 20. onActivityResult reads those fields back to refresh
 * that one slot.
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

public class Collage6Fragment1 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Static, so every instance shares it. initViews points it at
     * ImagePickerActivity.selectedImageUris without copying, so later set() calls change that same
     * list. Index i holds the Uri for slot i+1.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<Uri>();
    /**
     * The inflated layout; initViews looks up all six slots in it, so it must be assigned before
     * initViews runs.
     */
    private View rootView;
    /**
     * The six slot views. Each carries its current Uri as its tag, which onClick, onDrag and
     * onActivityResult read or rewrite.
     */
    TouchImageView imageView1;
    TouchImageView imageView2;
    TouchImageView imageView3;
    TouchImageView imageView4;
    TouchImageView imageView5;
    TouchImageView imageView6;

    /**
     * Must run after rootView is inflated and before loadImages, which reads both imageUris and
     * these view fields. Each slot gets its own DragStarter for long press and uses this fragment
     * as its click and drag listener, so one onClick and one onDrag serve all six slots.
     */
    private void initViews() {
        imageUris= ImagePickerActivity.selectedImageUris;
        imageView1 = (TouchImageView)  rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnLongClickListener(new DragStarter());
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);

        imageView2 = (TouchImageView)  rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new DragStarter());
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);

        imageView3 = (TouchImageView)  rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new DragStarter());
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);

        imageView4 = (TouchImageView)  rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnLongClickListener(new DragStarter());
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);

        imageView5 = (TouchImageView)  rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnLongClickListener(new DragStarter());
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);

        imageView6 = (TouchImageView)  rootView.findViewById(R.id.iv_Image6);
        imageView6.setOnLongClickListener(new DragStarter());
        imageView6.setOnClickListener(this);
        imageView6.setOnDragListener(this);
    }

    /**
     * Needs at least six entries in imageUris; with fewer, ArrayList.get throws
     * IndexOutOfBoundsException at the first missing index. Slot i+1 is handed a File built from
     * the string form of Uri i, along with 700,700 and R.drawable.image.
     */
    private void loadImages() {
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(0).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(1).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(2).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView3);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(3).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView4);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(4).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView5);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(5).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView6);
        // These tags are the per-slot record that onClick hands to the editor and that onDrag
        // swaps, and here they start out in imageUris order.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));
        imageView5.setTag(imageUris.get(4));
        imageView6.setTag(imageUris.get(5));

    }



    private final class DragStarter implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Start dragging the long-pressed view; the view itself travels as local state
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragItem(v), 0);

            // Returning true consumes the long press, so the slot's click listener does not also
            // fire and open the editor.
            return true;
        }
    }

    /**
     * Acts only on RESULT_OK with request code 20 while needsReload is set. cachedPath then picks
     * the slot: after a tap on slot 3 it is "img3", so index 2 of imageUris, imageView3 and its
     * tag all receive cachedUri. A cachedPath that matches no slot changes nothing except clearing
     * needsReload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if(CollageEditingActivity.needsReload){
                        if(CollageEditingActivity.cachedPath.equals("img1")){
                            imageUris.set(0, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
                            imageView1.setTag(CollageEditingActivity.cachedUri);
                            // Clearing the key means a later result with needsReload set matches
                            // no branch until another click sets the key again.
                            CollageEditingActivity.cachedPath = "";
                        }else if(CollageEditingActivity.cachedPath.equals("img2")){
                            imageUris.set(1, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
                            imageView2.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }else if(CollageEditingActivity.cachedPath.equals("img3")){
                            imageUris.set(2, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView3);
                            imageView3.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }else if(CollageEditingActivity.cachedPath.equals("img4")){
                            imageUris.set(3, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView4);
                            imageView4.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }else if(CollageEditingActivity.cachedPath.equals("img5")){
                            imageUris.set(4, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView5);
                            imageView5.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }else if(CollageEditingActivity.cachedPath.equals("img6")){
                            imageUris.set(5, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView6);
                            imageView6.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }
                        // Reset whether or not a slot matched, so one edit never triggers a second
                        // refresh on a later result.
                        CollageEditingActivity.needsReload = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the tapped slot as "img1" to "img6", together with the Uri from that slot's tag, in
     * CollageEditingActivity's static fields, then opens ImageEditingActivity. onActivityResult
     * relies on both values still being there when request code 20 comes back. The Uri comes from
     * the tag rather than from imageUris, so a slot moved by dragging sends the image it now
     * shows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.cachedPath = "img1";
                CollageEditingActivity.cachedUri = (Uri) imageView1.getTag();
                Intent intent = new Intent(getActivity(), ImageEditingActivity.class);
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
            case R.id.iv_Image6:
                CollageEditingActivity.cachedPath = "img6";
                CollageEditingActivity.cachedUri = (Uri) imageView6.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, 20);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. The layout is inflated with attachToRoot false because the framework
     * attaches the returned view. Then the slots are wired, and only then filled.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_collage_6_1, viewGroup, false);
        initViews();
        loadImages();
        return rootView;
    }

    /**
     * Returns true for every event. On Android a view must accept ACTION_DRAG_STARTED to receive
     * the later drop, so this keeps every slot a target. Only ACTION_DROP acts: v is the target
     * and the local state holds the dragged view. Dragging slot 1 onto slot 4 gives slot 4 slot
     * 1's drawable and Uri, and gives slot 1 slot 4's. Dropping a slot on itself changes nothing.
     */
    @Override
    public boolean onDrag(View v, DragEvent e) {
        switch (e.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView secondview = (ImageView) v;
                // The local state is the DragItem created in DragStarter, so the cast expects the
                // drag to have started from one of these slots.
                ImageView firstview = (ImageView) ((DragItem) e.getLocalState()).view;
                // The drawables are exchanged as they are, without any reload, so each slot keeps
                // the bitmap it already displays.
                Drawable dr1 = firstview.getDrawable();
                firstview.setImageDrawable(secondview.getDrawable()); //Swaping the image
                secondview.setImageDrawable(dr1);
                // Tags swap along with the drawables, so each slot keeps the Uri of the image it
                // shows, and the imageUris entries swap with them.
                Uri u1 = (Uri) v.getTag();
                v.setTag(firstview.getTag());
                firstview.setTag(u1);  //Swaping tag - which is an URI.
                // Called after both tags have already been exchanged.
                CollageEditingActivity.swapSlotUris(imageUris, v, firstview);
                break;

            default:
                break;
        }

        return true;
    }

    // Local state of a drag: the view being dragged
    class DragItem {
        /**
         * The slot that was long-pressed; onDrag reads it back and casts it to ImageView.
         */
        View view;

        DragItem(View v) {
            view = v;
        }

    }
}
