/*
 * Lays out a ten-slot photo collage in which each TouchImageView shows one entry of a shared list
 * of image Uris and keeps that same Uri as its view tag. Tapping a slot stores the slot's name and
 * Uri in static fields of CollageEditingActivity and opens ImageEditingActivity with request code
 * 20. When that activity returns and needsReload is set, the edited Uri replaces that slot's list
 * entry, image and tag. Long-pressing a slot starts a drag that carries the source view, and
 * dropping it on another slot swaps the two slots' images, tags and list entries. onCreateView
 * must bind the views before loading the images.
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

import com.squareup.picasso.Picasso;
import com.dalnetra.treephotocollage.Activities.CollageEditingActivity;
import com.dalnetra.treephotocollage.Activities.ImageEditingActivity;
import com.dalnetra.treephotocollage.ImageViews.TouchImageView;
import com.dalnetra.treephotocollage.R;
import com.dalnetra.treephotocollage.multiselect.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class Collage10Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Inflated layout, kept so bindViews can look up the ten slots inside it.
     */
    private View rootView;
    /**
     * Slot N matches index N-1 of imageUris, and each slot's tag holds the Uri it currently shows.
     */
    TouchImageView image1, image2, image3, image4, image5, image6, image7, image8, image9, image10;
    /**
     * Static, so every instance of this fragment shares one list, and bindViews replaces this
     * initial empty list. loadImages, onActivityResult and onDrag all index into it by slot
     * position.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * bindViews has to run first, because loadImages reads imageUris and the image fields that
     * bindViews assigns. In the reverse order, image1 would still be null when Picasso targets it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_collage_10_1, container, false);
        bindViews();
        loadImages();
        return rootView;
    }

    /**
     * Gives every slot the same three roles: a long press starts a drag, a click opens the editor,
     * and the drag listener accepts drops. The fragment itself is the click and drag listener, so
     * each handler tells slots apart by view id or by the view passed in.
     */
    private void bindViews() {
        // This keeps a reference to the picker's list rather than a copy, so the set calls in
        // onActivityResult also change ImagePickerActivity.selectedImageUris.
        imageUris = ImagePickerActivity.selectedImageUris;
        // The cast requires the layout to declare iv_Image1 as a TouchImageView, and the same
        // holds for the other nine slots.
        image1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        // Each slot gets its own DragStartListener, but the listener keeps no state and always
        // drags the view it receives.
        image1.setOnLongClickListener(new Collage10Fragment.DragStartListener());
        image1.setOnClickListener(this);
        image1.setOnDragListener(this);

        image2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        image2.setOnLongClickListener(new Collage10Fragment.DragStartListener());
        image2.setOnClickListener(this);
        image2.setOnDragListener(this);

        image3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
        image3.setOnLongClickListener(new Collage10Fragment.DragStartListener());
        image3.setOnClickListener(this);
        image3.setOnDragListener(this);

        image4 = (TouchImageView) rootView.findViewById(R.id.iv_Image4);
        image4.setOnLongClickListener(new Collage10Fragment.DragStartListener());
        image4.setOnClickListener(this);
        image4.setOnDragListener(this);

        image5 = (TouchImageView) rootView.findViewById(R.id.iv_Image5);
        image5.setOnLongClickListener(new Collage10Fragment.DragStartListener());
        image5.setOnClickListener(this);
        image5.setOnDragListener(this);

        image6 = (TouchImageView) rootView.findViewById(R.id.iv_Image6);
        image6.setOnLongClickListener(new Collage10Fragment.DragStartListener());
        image6.setOnClickListener(this);
        image6.setOnDragListener(this);

        image7 = (TouchImageView) rootView.findViewById(R.id.iv_Image7);
        image7.setOnLongClickListener(new Collage10Fragment.DragStartListener());
        image7.setOnClickListener(this);
        image7.setOnDragListener(this);

        image8 = (TouchImageView) rootView.findViewById(R.id.iv_Image8);
        image8.setOnLongClickListener(new Collage10Fragment.DragStartListener());
        image8.setOnClickListener(this);
        image8.setOnDragListener(this);

        image9 = (TouchImageView) rootView.findViewById(R.id.iv_Image9);
        image9.setOnLongClickListener(new Collage10Fragment.DragStartListener());
        image9.setOnClickListener(this);
        image9.setOnDragListener(this);

        image10 = (TouchImageView) rootView.findViewById(R.id.iv_Image10);
        image10.setOnLongClickListener(new Collage10Fragment.DragStartListener());
        image10.setOnClickListener(this);
        image10.setOnDragListener(this);
    }

    /**
     * Each case sets two statics before the editor opens. cachedPath records the slot as "imgN",
     * and onActivityResult compares against that exact string to find the slot. cachedUri comes
     * from the view tag rather than from imageUris, so it reflects any swaps made by earlier
     * drops.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                // Worked example: tapping the third slot sets "img3" and the Uri tagged on image3,
                // and on return that Uri lands at index 2.
                CollageEditingActivity.cachedPath = "img1";
                CollageEditingActivity.cachedUri = (Uri) image1.getTag();
                // The call is made on the fragment, so the result comes back to this fragment's
                // onActivityResult. Request code 20 is the only code that method handles.
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.cachedPath = "img2";
                CollageEditingActivity.cachedUri = (Uri) image2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.cachedPath = "img3";
                CollageEditingActivity.cachedUri = (Uri) image3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.cachedPath = "img4";
                CollageEditingActivity.cachedUri = (Uri) image4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.cachedPath = "img5";
                CollageEditingActivity.cachedUri = (Uri) image5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.cachedPath = "img6";
                CollageEditingActivity.cachedUri = (Uri) image6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.cachedPath = "img7";
                CollageEditingActivity.cachedUri = (Uri) image7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.cachedPath = "img8";
                CollageEditingActivity.cachedUri = (Uri) image8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image9:
                CollageEditingActivity.cachedPath = "img9";
                CollageEditingActivity.cachedUri = (Uri) image9.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image10:
                CollageEditingActivity.cachedPath = "img10";
                CollageEditingActivity.cachedUri = (Uri) image10.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
        }
    }

    /**
     * Only ACTION_DROP does any work. Returning true for every action, including
     * ACTION_DRAG_STARTED, is what keeps each slot receiving events for the rest of the drag. A
     * view that answers false to the start event gets no drop.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView target = (ImageView) view;
                // The local state is the DragState that DragStartListener passed to startDrag, and
                // it is how the drop finds the slot the drag began on.
                DragState state = (DragState) dragEvent.getLocalState();
                ImageView source = (ImageView) state.view;
                // Swap the images and their Uri tags between the dragged view and the drop view
                Drawable tempDrawable = source.getDrawable();
                source.setImageDrawable(target.getDrawable());
                target.setImageDrawable(tempDrawable);
                // imageUris is swapped too, so its indices keep following the on-screen order.
                Uri path = (Uri) view.getTag();
                view.setTag(source.getTag());
                source.setTag(path);
                CollageEditingActivity.swapSlotUris(imageUris, view, source);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Expects imageUris to hold at least ten entries, since get(9) throws
     * IndexOutOfBoundsException on a shorter list. Each Uri's string form is opened as a file
     * path, and the image is resized to 700 by 700. The placeholder shows while loading and the
     * same drawable shows if loading fails.
     */
    private void loadImages() {
        // Picasso loads asynchronously, so the image may appear after this method returns. The
        // tags below are set at once.
        Picasso.with(getActivity()).load(new File(imageUris.get(0).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image1);
        Picasso.with(getActivity()).load(new File(imageUris.get(1).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image2);
        Picasso.with(getActivity()).load(new File(imageUris.get(2).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image3);
        Picasso.with(getActivity()).load(new File(imageUris.get(3).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image4);
        Picasso.with(getActivity()).load(new File(imageUris.get(4).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image5);
        Picasso.with(getActivity()).load(new File(imageUris.get(5).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image6);
        Picasso.with(getActivity()).load(new File(imageUris.get(6).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image7);
        Picasso.with(getActivity()).load(new File(imageUris.get(7).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image8);
        Picasso.with(getActivity()).load(new File(imageUris.get(8).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image9);
        Picasso.with(getActivity()).load(new File(imageUris.get(9).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image10);
        // Tagging each slot with its Uri lets onClick and onDrag read the current Uri straight
        // from the view, without mapping the view back to a list index.
        image1.setTag(imageUris.get(0));
        image2.setTag(imageUris.get(1));
        image3.setTag(imageUris.get(2));
        image4.setTag(imageUris.get(3));
        image5.setTag(imageUris.get(4));
        image6.setTag(imageUris.get(5));
        image7.setTag(imageUris.get(6));
        image8.setTag(imageUris.get(7));
        image9.setTag(imageUris.get(8));
        image10.setTag(imageUris.get(9));
    }

    /**
     * Acts only on RESULT_OK with request code 20, and only when the editor has set needsReload.
     * Each branch maps "imgN" to index N-1, updates the list, reloads the image and retags the
     * slot. It then resets cachedPath to an empty string, so a later result can't match the old
     * slot again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // If needsReload is false, nothing changes, and the slot keeps its old Uri and
                    // image.
                    if (CollageEditingActivity.needsReload) {
                        if (CollageEditingActivity.cachedPath.equals("img1")) {

                            // This set also writes through to
                            // ImagePickerActivity.selectedImageUris, because imageUris points at
                            // that same list.
                            imageUris.set(0, CollageEditingActivity.cachedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.cachedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image1);
                            image1.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img2")) {

                            imageUris.set(1, CollageEditingActivity.cachedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.cachedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image2);
                            image2.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img3")) {

                            imageUris.set(2, CollageEditingActivity.cachedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.cachedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image3);
                            image3.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img4")) {

                            imageUris.set(3, CollageEditingActivity.cachedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.cachedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image4);
                            image4.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img5")) {

                            imageUris.set(4, CollageEditingActivity.cachedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.cachedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image5);
                            image5.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img6")) {

                            imageUris.set(5, CollageEditingActivity.cachedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.cachedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image6);
                            image6.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img7")) {

                            imageUris.set(6, CollageEditingActivity.cachedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.cachedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image7);
                            image7.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img8")) {

                            imageUris.set(7, CollageEditingActivity.cachedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.cachedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image8);
                            image8.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }else if (CollageEditingActivity.cachedPath.equals("img9")) {

                            imageUris.set(8, CollageEditingActivity.cachedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.cachedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image9);
                            image9.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        } else if (CollageEditingActivity.cachedPath.equals("img10")) {

                            imageUris.set(9, CollageEditingActivity.cachedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.cachedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(image10);
                            image10.setTag(CollageEditingActivity.cachedUri);
                            CollageEditingActivity.cachedPath = "";
                        }
                        // Cleared after every branch, including when cachedPath matches no slot,
                        // so the next editor result starts from false unless the editor sets the
                        // flag again.
                        CollageEditingActivity.needsReload = false;
                    }
                    break;
            }
        }
    }


    /**
     * Starts a drag from any slot. The clip data is empty plain text because the drop reads only
     * the local state. The shadow is drawn from the pressed view, and the flags are 0.
     */
    private final class DragStartListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view),
                    new Collage10Fragment.DragState(view), 0);
            // Returning true consumes the long press, so the slot's click handler does not also
            // open the editor when the press ends.
            return true;
        }
    }

    /**
     * Carries the view where the drag began to the drop handler through DragEvent.getLocalState.
     */
    class DragState {
        View view;

        DragState(View view) {
            this.view = view;
        }
    }
}
