/*
 * Builds a tabbed screen from a ViewPager whose pages come from the nested adapter. Each page is a
 * ChildFragmentDarshan that is told its index through a Bundle. A TabLayout is bound to the pager
 * so that its tabs and titles follow the adapter. The view has to be inflated and the adapter
 * attached before the tabs are linked.
 */
package com.lornebex.indiantemples.mainfragments.darshan

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.lornebex.indiantemples.App
import com.lornebex.indiantemples.R
import com.lornebex.indiantemples.fragments.ChildFragmentDarshan
import com.google.android.material.tabs.TabLayout

class DarshanFragment : Fragment() {

    private lateinit var darshanViewModel: DarshanViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        darshanViewModel =
                ViewModelProviders.of(this).get(DarshanViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_darshan, container, false)
        val viewPager = root.findViewById<ViewPager>(R.id.viewPager_darshan)
        // childFragmentManager is used because the pages are nested inside this fragment, so they
        // follow its lifecycle rather than the activity's.
        viewPager.adapter = MyAdapter(childFragmentManager)
        // Give the TabLayout the ViewPager
        val tabLayout = root.findViewById<TabLayout>(R.id.pagerTabStripDarshan)
        // setupWithViewPager builds one tab per page from the adapter's getCount and getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("test","test")
    }

    /**
     * FragmentPagerAdapter keeps the page fragments it creates in the given FragmentManager, so
     * revisited pages are reused rather than rebuilt.
     */
    class MyAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            val bundle = Bundle()
            // Each page reads its index from POSITION_KEY; getItem runs only for positions
            // without a cached fragment.
            bundle.putInt(ChildFragmentDarshan.POSITION_KEY, position)
            return ChildFragmentDarshan.newInstance(bundle)
        }


        /**
         * Titles are looked up through App.context, so a null context gives a null title for that
         * tab.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position){
                0 -> App.context?.resources?.getText(R.string.title_home)
                1 -> App.context?.resources?.getText(R.string.title_darshan)
                else -> "Sanskrit"
            }
        }

        /**
         * This fixed count means ViewPager requests getItem and getPageTitle only for positions 0
         * and 1.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
