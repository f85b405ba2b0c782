/*
 * Runs the second six-slot collage layout, fragment_collage_6_2, over the picker's shared Uri
 * list. onCreateView inflates it, initViews attaches click, long-press and drop handling to all
 * six TouchImageViews, and loadImages fills them and tags each with its Uri. Dragging one slot
 * onto another swaps their drawables and tags. A tap saves the slot key and Uri in
 * CollageEditingActivity's static fields and opens ImageEditingActivity with request code 20.
 * onActivityResult uses those fields to update just that slot.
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

public class Collage6Fragment2 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * A static shared by all instances. initViews makes it refer to
     * ImagePickerActivity.selectedImageUris itself, not a copy, so writes here reach the picker's
     * list. Entry i belongs to slot i+1.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<Uri>();
    /**
     * Set in onCreateView before initViews, which finds every slot through it.
     */
    private View rootView;
    /**
     * The slot views. Each one's tag holds the Uri it currently shows, which clicks, drops and
     * edit results depend on.
     */
    TouchImageView imageView1;
    TouchImageView imageView2;
    TouchImageView imageView3;
    TouchImageView imageView4;
    TouchImageView imageView5;
    TouchImageView imageView6;

    /**
     * Call only after rootView exists and before loadImages. Every slot gets a separate
     * DragStarter and shares this fragment as click and drag listener, so the view's id or
     * identity tells the handlers which slot is involved.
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
     * Requires imageUris to hold at least six entries, or ArrayList.get throws
     * IndexOutOfBoundsException. Slot i+1 receives a File made from the string of Uri i, plus
     * 700,700 and R.drawable.image.
     */
    private void loadImages() {
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(0).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(1).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(2).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView3);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(3).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView4);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(4).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView5);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(5).toString())).a(700,700).a(R.drawable.image).b(R.drawable.image).a(imageView6);
        // Tagging each slot with its starting Uri lets onClick and onDrag work from the views
        // alone. At this point tag order equals list order.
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

            // Consuming the long press stops the same touch from also firing onClick and launching
            // the editor.
            return true;
        }
    }

    /**
     * Does anything only for RESULT_OK, request code 20 and needsReload true. cachedPath chooses
     * the slot: "img5", for example, writes cachedUri to index 4, to imageView5 and to its tag. An
     * unmatched cachedPath leaves the slots alone, and the flag is still cleared.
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
                            // Emptying the key keeps a later result from updating this slot again
                            // unless a new tap sets it.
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
                        // Cleared after any branch, or after none, so each edit leads to at most
                        // one refresh.
                        CollageEditingActivity.needsReload = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each slot id maps to the key "img1" to "img6", and its tag supplies the Uri. Both are placed
     * in CollageEditingActivity statics before ImageEditingActivity starts, because
     * onActivityResult reads them back under request code 20. Using the tag means a slot
     * rearranged by dragging sends its current image.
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
     * The layout is inflated without attaching to the container, since the framework adds the
     * returned view. Wiring must come before loading because loadImages uses the view fields.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_collage_6_2, viewGroup, false);
        initViews();
        loadImages();
        return rootView;
    }

    /**
     * Answers true to every event, because a view that declines ACTION_DRAG_STARTED gets no drop.
     * Only ACTION_DROP does work: v is the target and the local state names the source. Dropping
     * slot 2 onto slot 6 exchanges their drawables and Uris, and dropping a slot on itself leaves
     * it as it was.
     */
    @Override
    public boolean onDrag(View v, DragEvent e) {
        switch (e.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView secondview = (ImageView) v;
                // The local state is the DragItem built in DragStarter; the cast expects the drag
                // to have begun on one of these slots.
                ImageView firstview = (ImageView) ((DragItem) e.getLocalState()).view;
                // The displayed drawables are swapped directly instead of being reloaded from
                // their Uris.
                Drawable dr1 = firstview.getDrawable();
                firstview.setImageDrawable(secondview.getDrawable()); //Swaping the image
                secondview.setImageDrawable(dr1);
                // Swapping tags keeps each slot's Uri paired with its image. The imageUris
                // entries swap with them.
                Uri u1 = (Uri) v.getTag();
                v.setTag(firstview.getTag());
                firstview.setTag(u1);  //Swaping tag - which is an URI.
                // Receives the two slots after their tags are already swapped.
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
         * The view being dragged; onDrag casts it to ImageView as the drag source.
         */
        View view;

        DragItem(View v) {
            view = v;
        }

    }
}
