/*
 * Shows four user-picked images in a four-slot collage, with tap-to-edit and drag-to-swap between
 * slots. The view is inflated, then the slots are wired, then they are filled from the picker's
 * URI list and tagged with their URIs. A tap stores the slot key and URI in
 * CollageEditingActivity's static fields before launching the editor. The result handler reads
 * those fields to refresh that one slot.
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

public class Collage4Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootView;
    /**
     * Slots 1 to 4 match iv_Image1 to iv_Image4 and list indices 0 to 3.
     */
    TouchImageView imageView1, imageView2, imageView3, imageView4;
    /**
     * Shared by all instances. initImageViews points it at the picker's own list object, so writes
     * here show up there.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();

    private void initImageViews() {
        imageUris = ImagePickerActivity.selectedImageUris;
        imageView1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        // A long press starts a drag from this slot, and every slot accepts drops.
        imageView1.setOnLongClickListener(new Collage4DragStartListener());
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);

        imageView2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new Collage4DragStartListener());
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);

        imageView3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new Collage4DragStartListener());
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);

        imageView4 = (TouchImageView) rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnLongClickListener(new Collage4DragStartListener());
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);

    }

    /**
     * Needs at least four URIs, because get(3) throws on a shorter list. Each URI's string form is
     * used as a File path.
     */
    private void loadImages() {
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(0).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(1).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView2);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(2).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView3);
        com.c.a.r.a(getActivity()).a(new File(imageUris.get(3).toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView4);

        // The tags let onClick and onDrag read a slot's current URI directly from its view.
        imageView1.setTag(imageUris.get(0));
        imageView2.setTag(imageUris.get(1));
        imageView3.setTag(imageUris.get(2));
        imageView4.setTag(imageUris.get(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves every slot as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (CollageEditingActivity.needsReload) {
                        // The key set by onClick selects the slot; for example, "img2" updates
                        // index 1 and imageView2.
                        if (CollageEditingActivity.cachedPath.equals("img1")) {
                            imageUris.set(0, CollageEditingActivity.cachedUri);
                            com.c.a.r.a(getActivity()).a(new File(CollageEditingActivity.cachedUri.toString())).a(700, 700).a(R.drawable.image).b(R.drawable.image).a(imageView1);
                            imageView1.setTag(CollageEditingActivity.cachedUri);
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
                        // Reset even when no key matched, so one result is applied at most once.
                        CollageEditingActivity.needsReload = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                // The key and URI must be stored before the launch, because the result handler
                // depends on both.
                CollageEditingActivity.cachedPath = "img1";
                CollageEditingActivity.cachedUri = (Uri) imageView1.getTag();
                // Request code 20 is the only code onActivityResult handles.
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // initImageViews must precede loadImages, which reads the view fields it assigns.
        rootView = layoutInflater.inflate(R.layout.fragment_collage_4_1, viewGroup, false);
        initImageViews();
        loadImages();
        return rootView;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView destination = (ImageView) view;
                // The source is the view saved in Collage4DragState when the long press began.
                ImageView source = (ImageView) ((Collage4DragState) dragEvent.getLocalState()).view;
                // Saving the source drawable first keeps it from being lost when the two slots are
                // swapped.
                Drawable dropped = source.getDrawable();
                source.setImageDrawable(destination.getDrawable());
                destination.setImageDrawable(dropped);

                // Tags follow their drawables and imageUris entries swap with them. A drop onto
                // the same slot changes nothing.
                Uri uri = (Uri) view.getTag();
                view.setTag(source.getTag());
                source.setTag(uri);
                CollageEditingActivity.swapSlotUris(imageUris, view, source);

                break;
            default:
                break;
        }
        // Returning true for every action keeps the slot receiving later drag events, including
        // the drop.
        return true;
    }

    private final class Collage4DragStartListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The empty ClipData is never read, because the source view travels as local state.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new Collage4DragState(view), 0);
            // Consuming the long press stops a click from also opening the editor.
            return true;
        }
    }

    class Collage4DragState {
        /**
         * The slot where the drag began.
         */
        View view;

        Collage4DragState(View v) {
            view = v;
        }
    }
}
