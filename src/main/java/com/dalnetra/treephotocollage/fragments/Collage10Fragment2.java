/*
 * Shows ten user-picked images in a ten-slot collage layout, lets a tap on any slot open an image
 * editor for it, and lets a long press drag one slot's picture onto another to swap them. When the
 * view is created, each slot is looked up and wired to a shared click and drag handler, then
 * filled from the picker's URI list with each slot tagged with its URI. A tap writes the slot key
 * and URI into static fields on CollageEditingActivity and launches the editor. The result handler
 * reads those same static fields back to decide which slot to refresh.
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

public class Collage10Fragment2 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootView;
    /**
     * Slots 1 to 10 match layout ids iv_Image1 to iv_Image10 and list indices 0 to 9.
     */
    TouchImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10;
    /**
     * Static, so every instance of this fragment shares it. After initImageViews it refers to the
     * picker's list object itself, because the assignment copies the reference. Index i always
     * belongs to slot i+1.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * Needs rootView already inflated, so it must run after the inflate in onCreateView. This
     * fragment is the click and drag listener for all ten slots, while each slot gets its own
     * long-press listener instance.
     */
    private void initImageViews() {
        // Later set calls in onActivityResult write straight into this shared list, and so do the
        // swaps after a drop, so the picker's list sees the edits too.
        imageUris = ImagePickerActivity.selectedImageUris;
        imageView1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        // A long press starts a drag that carries this view as local state. Every slot is also a
        // drop target, so any slot can be dragged onto any other.
        imageView1.setOnLongClickListener(new Collage10DragStartListener());
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);

        imageView2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new Collage10DragStartListener());
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);

        imageView3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new Collage10DragStartListener());
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);

        imageView4 = (TouchImageView) rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnLongClickListener(new Collage10DragStartListener());
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);

        imageView5 = (TouchImageView) rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnLongClickListener(new Collage10DragStartListener());
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);

        imageView6 = (TouchImageView) rootView.findViewById(R.id.iv_Image6);
        imageView6.setOnLongClickListener(new Collage10DragStartListener());
        imageView6.setOnClickListener(this);
        imageView6.setOnDragListener(this);

        imageView7 = (TouchImageView) rootView.findViewById(R.id.iv_Image7);
        imageView7.setOnLongClickListener(new Collage10DragStartListener());
        imageView7.setOnClickListener(this);
        imageView7.setOnDragListener(this);

        imageView8 = (TouchImageView) rootView.findViewById(R.id.iv_Image8);
        imageView8.setOnLongClickListener(new Collage10DragStartListener());
        imageView8.setOnClickListener(this);
        imageView8.setOnDragListener(this);

        imageView9 = (TouchImageView) rootView.findViewById(R.id.iv_Image9);
        imageView9.setOnLongClickListener(new Collage10DragStartListener());
        imageView9.setOnClickListener(this);
        imageView9.setOnDragListener(this);

        imageView10 = (TouchImageView) rootView.findViewById(R.id.iv_Image10);
        imageView10.setOnLongClickListener(new Collage10DragStartListener());
        imageView10.setOnClickListener(this);
        imageView10.setOnDragListener(this);

    }

    /**
     * Requires at least ten URIs in imageUris, because get(9) throws IndexOutOfBoundsException on
     * a shorter list. Each URI's string form becomes a File path; for example a URI whose string
     * is a/b.jpg gives new File("a/b.jpg"). That File is passed with 700, 700 and
     * R.drawable.image, and the slot's view comes last.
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
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(9).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView10);

        // Each slot's tag holds its current URI. onClick and onDrag read the URI from the view
        // itself, so they never need to work out a list index.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));
        imageView5.setTag(imageUris.get(4));
        imageView6.setTag(imageUris.get(5));
        imageView7.setTag(imageUris.get(6));
        imageView8.setTag(imageUris.get(7));
        imageView9.setTag(imageUris.get(8));
        imageView10.setTag(imageUris.get(9));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit returns something other than RESULT_OK, so the slot, its tag
        // and the list stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // Nothing changes unless the static flag is true, even on RESULT_OK.
                    if (CollageEditingActivity.needsReload) {
                        // The key written by onClick chooses the slot. For example, "img7" sets
                        // index 6, reloads imageView7 from cachedUri and retags it. cachedPath
                        // must be non-null here, since equals is called on it.
                        if (CollageEditingActivity.cachedPath.equals("img1")) {
                            imageUris.set(0, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
                            imageView1.setTag(CollageEditingActivity.cachedUri);
                            // Clearing the key means a later result cannot reapply this edit to
                            // the same slot.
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
                        } else if (CollageEditingActivity.cachedPath.equals("img10")) {
                            imageUris.set(9, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView10);
                            imageView10.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }
                        // The flag is reset whether or not a key matched, so an unknown or empty
                        // key simply drops the reload.
                        CollageEditingActivity.needsReload = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each case first stores a key and the slot's tagged URI in static fields, then launches
        // the editor. Both fields must be set before the launch because onActivityResult reads
        // them back.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.cachedPath = "img1";
                CollageEditingActivity.cachedUri = (Uri) imageView1.getTag();
                // Request code 20 must match the case 20 in onActivityResult, or the result is
                // ignored.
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
            case R.id.iv_Image10:
                CollageEditingActivity.cachedPath = "img10";
                CollageEditingActivity.cachedUri = (Uri) imageView10.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the returned view is attached by the fragment machinery.
        // initImageViews must run before loadImages, which uses the ten view fields it sets.
        rootView = layoutInflater.inflate(R.layout.fragment_collage_10_2, viewGroup, false);
        initImageViews();
        loadImages();
        return rootView;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Only ACTION_DROP does any work, and it runs on the slot under the finger when the drag
        // is released.
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView destination = (ImageView) view;
                // The local state is the Collage10DragState created at long press, which holds the
                // slot where the drag began.
                ImageView source = (ImageView) ((Collage10DragState) dragEvent.getLocalState()).view;
                // The source drawable is saved before it is overwritten. Without that, both slots
                // would end up showing the destination's picture.
                Drawable dropped = source.getDrawable();
                source.setImageDrawable(destination.getDrawable());
                destination.setImageDrawable(dropped);

                // Tags are swapped along with the drawables, so each tag still names the image its
                // slot shows, and imageUris is swapped too, so each list index still matches its
                // slot. Dropping a slot onto itself leaves it unchanged.
                Uri uri = (Uri) view.getTag();
                view.setTag(source.getTag());
                source.setTag(uri);
                CollageEditingActivity.swapSlotUris(imageUris, view, source);


                break;
            default:
                break;
        }
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps each slot
        // receiving the drag events, among them the drop.
        return true;
    }

    /**
     * Starts a drag from the pressed slot.
     */
    private final class Collage10DragStartListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The ClipData is an empty plain-text item and is never read. The dropped slot is
            // found through the local state instead. The shadow is drawn from the view itself, and
            // the flags are 0.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new Collage10DragState(view), 0);
            // Returning true consumes the long press, so releasing it does not also fire onClick
            // and open the editor.
            return true;
        }
    }

    /**
     * Carries the slot where a drag started. onDrag reads it through getLocalState to find the
     * source view.
     */
    class Collage10DragState {
        View view;

        Collage10DragState(View v) {
            view = v;
        }
    }
}
