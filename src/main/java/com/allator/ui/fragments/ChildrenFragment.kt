/*
 * Lets the user view, add, edit and swipe-remove the children in the locally stored user record,
 * then save the edited list remotely and locally. onViewCreated loads the user info, builds the
 * adapter from a deduplicated copy of its children, and wires up the swipe handler, the edit
 * dialog and the buttons. Each edit changes only the adapter's list; userInfo is written in
 * saveChanges, which both the save text and the back image trigger before leaving the screen.
 * tvSave becomes visible after each change, and updateNoDataView switches between the empty label
 * and the list whenever the count may have changed.
 */
package com.allator.ui.fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.ResultReceiver
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.allator.R
import com.allator.Utils
import com.allator.beans.Child
import com.allator.beans.UserInfo
import com.allator.databinding.DialogChildBinding
import com.allator.databinding.FragmentChildrenBinding
import com.allator.parseDate
import com.allator.repository.dao.DaoUtils
import com.allator.repository.http.Loaders
import com.allator.ui.adapters.ChildrenAdapter
import com.allator.ui.dialogs.DatePickerDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt

class ChildrenFragment : BaseFragment(){

    /**
     * Non-null from onCreateView until onDestroyView, which clears it so the fragment does not
     * keep destroyed views.
     */
    private var _binding: FragmentChildrenBinding? = null

    /**
     * Throws if read while _binding is null, so callbacks that can run after the view is gone
     * check _binding first.
     */
    private val binding get() = _binding!!
    private lateinit var userInfo: UserInfo
    private lateinit var navController: NavController
    lateinit var adapter: ChildrenAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentChildrenBinding.inflate(inflater, container, false)
        // Looked up from the activity's nav host; saveChanges uses it to pop back.
        navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userInfo = DaoUtils.loadUserInfo(UserInfo.DEVICE_ID)
        // distinct() drops repeated children before the list becomes editable, e.g. [A, A, B]
        // gives [A, B]; a null list gives an empty one, and ArrayList gives the adapter its own
        // copy.
        val list = if (userInfo.children != null) ArrayList(userInfo.children?.distinct()!!) else ArrayList()
        // The click callback passes the child and its position so the dialog edits that row in
        // place.
        adapter = ChildrenAdapter(list) { child: Child, i: Int -> showChangeChildDialog(child, i) }
        binding.rvChildren.adapter = adapter
        binding.rvChildren.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
        configureSwipeToDelete()
        binding.tvSave.setOnClickListener { saveChanges() }
        // Run once here so the empty label shows on first display when there are no children.
        updateNoDataView()
        // Back also saves, so both ways out of the screen keep the edits.
        binding.imageViewBack.setOnClickListener { saveChanges() }
        binding.fabAdd.setOnClickListener {
            showChangeChildDialog(null)
        }
    }

    /**
     * Copies the adapter's list into userInfo before sending it through Loaders with no callback
     * and storing it locally, so both calls read the edited list; then it leaves the screen.
     */
    private fun saveChanges() {
        userInfo.children = adapter.children
        Loaders.updateUserInfo(userInfo, null)
        DaoUtils.storeUserInfo(userInfo)
        binding.tvSave.visibility = View.GONE
        navController.popBackStack()
    }

    private fun configureSwipeToDelete() {
        // No drag directions and only a leftward swipe, so rows cannot be reordered and a right
        // swipe does nothing.
        val swipeHandler = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            // Rendered once when the handler is created and reused by every onChildDraw.
            var iconRemove: Bitmap = getBitmapFromVectorDrawable(requireContext(), R.drawable.ic_delete)!!
            var pDelete = Paint()
            var pRed = Paint().also { it.color = Color.RED }

            // Scales by xdpi over the 160 baseline; e.g. 16 dp on a 320 xdpi screen gives 16 * 2 =
            // 32 px.
            private fun convertDpToPx(dp: Int): Int {
                return (dp * (resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
            }

            override fun onSwiped(holder: RecyclerView.ViewHolder, swipeDir: Int) {
                // Read before the adapter removes it so the snackbar text can still name the
                // child.
                val child = adapter.children[holder.adapterPosition]
                val snackbar = Snackbar
                        .make(binding.llMain, getString(R.string.item_removed, child.fullname), Snackbar.LENGTH_LONG)
                        .setAction(android.R.string.cancel) {
                            // Undo calls restoreTemp on the adapter and then refreshes the empty
                            // label, since the count changes again.
                            adapter.restoreTemp()
                            updateNoDataView()
                        }.setActionTextColor(Color.RED)
                snackbar.setActionTextColor(Color.RED)
                snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        // The snackbar can outlive the view, so this guard keeps the binding
                        // accessor from throwing after onDestroyView.
                        if (_binding != null) updateNoDataView()
                    }
                })
                snackbar.show()

                // Removal happens after the snackbar is shown; tvSave appears so the removal can
                // be saved.
                adapter.removeAndPutToTemp(child)
                binding.tvSave.visibility = View.VISIBLE
                updateNoDataView()
            }

            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                // Only swipes draw the background; a left swipe has negative dX, so the red
                // rectangle runs from right + dX to right and grows with the swipe, e.g. right
                // 1080 and dX -200 gives 880 to 1080.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    val itemView = viewHolder.itemView
                    // red background behind the swiped item, delete icon centered vertically near the right edge
                    c.drawRect(
                            itemView.right + dX,
                            itemView.top.toFloat(),
                            itemView.right.toFloat(),
                            itemView.bottom.toFloat(), pRed
                    )
                    // The icon sits twice 16 dp plus its own width in from the right edge and is
                    // centred vertically, e.g. top 100, bottom 300 and icon height 48 give y = 100
                    // + (300 - 100 - 48) / 2 = 176.
                    c.drawBitmap(
                            iconRemove,
                            itemView.right.toFloat() - convertDpToPx(16) * 2 - iconRemove.width,
                            itemView.top + (itemView.bottom.toFloat() - itemView.top - iconRemove.height) / 2,
                            pDelete
                    )
                }
                // The super call moves the row itself by dX after its background has been drawn
                // underneath.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }

            // Draws the drawable at its intrinsic size into a new ARGB bitmap; a missing resource
            // throws because getDrawable's result is force-unwrapped.
            fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap? {
                val drawable = ContextCompat.getDrawable(context, drawableId)!!
                val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
                        drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                return bitmap
            }

            // Returning false refuses every move, matching the zero drag flags.
            override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }
        }
        ItemTouchHelper(swipeHandler).attachToRecyclerView(binding.rvChildren)
    }

    /**
     * childPos -1 means a new child, any other value is the row to replace. The local binding
     * shadows the fragment's, which is why this.binding is used later to reach tvSave.
     */
    private fun showChangeChildDialog(child: Child?, childPos: Int = -1) {
        val binding = DialogChildBinding.inflate(layoutInflater, null, false)

        binding.llBirthday.setOnClickListener {
            // Opens the picker at the stored birthday, or at today when none parses.
            val date = child?.birthdate.parseDate() ?: Date()
            pickDate(binding.spinnerDate, date)
        }
        child?.birthdate.parseDate()?.let {
            val calendar = Calendar.getInstance()
            calendar.time = it
            binding.spinnerDate.text = String.format("%te %tB %tY", calendar, calendar, calendar)
        }
        // Here 1 marks male and 2 female; a new child starts as 1.
        val gender = child?.gender_id ?: 1
        selectGender(binding.llMale, gender == 1)
        selectGender(binding.llFemale, gender == 2)
        binding.llMale.setOnClickListener {
            selectGender(binding.llMale, true)
            selectGender(binding.llFemale, false)
        }
        binding.llFemale.setOnClickListener {
            selectGender(binding.llMale, false)
            selectGender(binding.llFemale, true)
        }
        binding.etName.setText(child?.fullname ?: "")
        // The positive listener is null here and set in the show listener instead, so a failed
        // check leaves the dialog open rather than closing it.
        val dialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.child_data).setCancelable(false)
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    Utils.hideKeyboardFrom(requireContext(), binding.etName)
                }
                .setView(binding.root)
                .setPositiveButton(if (childPos == -1)  R.string.add else R.string.save, null)
                .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val childName = binding.etName.text.toString().trim()
                val birthday = binding.spinnerDate.text.toString()
                // The birthday is the text of spinnerDate, which stays empty until a date is
                // picked or a stored one is shown.
                if (childName.isEmpty() || birthday.isEmpty()) {
                    Toast.makeText(requireContext(), R.string.need_fill_all, Toast.LENGTH_LONG).show()
                } else {
                    val newChild = Child()
                    newChild.fullname = childName
                    // Parses the displayed text back into a date and stores it as yyyy-MM-dd.
                    newChild.birthdate = SimpleDateFormat("yyyy-MM-dd").format(birthday.parseDate())
                    // Reads the tag selectGender sets; anything other than "selected" on llMale
                    // gives 2.
                    newChild.gender_id = if (binding.llMale.tag != "selected") 2 else 1
                    // A fresh Child is built, so only name, birthdate and gender are carried into
                    // the adapter.
                    if (childPos != -1) {
                        adapter.changeChild(newChild, childPos)
                    } else {
                        adapter.addChild(newChild)
                    }
                    updateNoDataView()
                    Utils.hideKeyboardFrom(requireContext(), binding.etName)
                    this.binding.tvSave.visibility = View.VISIBLE
                    dialog.dismiss()
                }
            }
        }
        Utils.showKeyboardFrom(requireContext(), binding.etName)
        dialog.show()

    }

    /**
     * Sends the start date in millis (0 when null), a minimum age of 0 and a ResultReceiver in the
     * arguments; the receiver expects "date" as dd.MM.yyyy text and rewrites tvBirthday in the
     * same long form the dialog shows.
     */
    private fun pickDate(tvBirthday: TextView, currDate: Date?) {

        val dialog = DatePickerDialog()
        val bnd = Bundle()
        bnd.putLong("date", currDate?.time ?: 0L)
        bnd.putInt(DatePickerDialog.MIN_AGE, 0)
        bnd.putParcelable("receiver", object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
                val date = resultData.getString("date")
                val format = SimpleDateFormat("dd.MM.yyyy")
                try {
                    val pickedDate = format.parse(date)
                    val calendar = Calendar.getInstance()
                    calendar.time = pickedDate
                    tvBirthday.text = String.format("%te %tB %tY", calendar, calendar, calendar)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            }

        })
        dialog.arguments = bnd
        dialog.show(childFragmentManager, "dialog")
    }

    /**
     * The tag is the selection state read back when saving; text colour changes with it, and a
     * selected icon loses its tint.
     */
    private fun selectGender(linearLayout: LinearLayout, select: Boolean) {
        linearLayout.tag = if (select) "selected" else ""
        linearLayout.children.forEach {
            if (it is TextView) {
                it.setTextColor(ContextCompat.getColor(requireContext(), if (select) R.color.textBase else R.color.textPrimary))
            } else if (it is ImageView) {
                if (select) it.clearColorFilter()
                else it.setColorFilter(ContextCompat.getColor(requireContext(), R.color.textPrimary))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
    }
    /**
     * Uses the adapter's item count, so callers run it after each change that can alter that
     * count.
     */
    private fun updateNoDataView(){
        if (adapter.itemCount==0){
            binding.tvNoData.visibility = View.VISIBLE
            binding.rvChildren.visibility = View.GONE
        } else {
            binding.tvNoData.visibility = View.GONE
            binding.rvChildren.visibility = View.VISIBLE
        }

    }
}
