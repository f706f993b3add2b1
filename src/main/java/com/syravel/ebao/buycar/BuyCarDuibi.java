/*
 * Shows the shared comparison list `YoutuApp.ytapp.duibiList` in a grid and keeps a placeholder
 * entry at its end; tapping the placeholder closes the screen. The user can tick up to two cars,
 * toggle an edit mode that shows delete icons, and send two chosen cars on to `BuyCarDuiBiDetails`
 * by appending them to `duibiListDetails`. `onCreate` calls `findid` once, which appends the
 * placeholder through `setDate` and `sfjr`, builds the adapter and wires the listeners. The
 * adapter then calls back `getView` for every cell. Ticked positions are kept as strings in
 * `list`, while the visible tick lives on each `SameCar`'s xuanzhong flag, so the two are always
 * changed together.
 */
package com.syravel.ebao.buycar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.adapters.MyAdapter;
import com.syravel.ebao.model.SameCar;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.YoutuApp;

import java.util.ArrayList;
import java.util.List;

public class BuyCarDuibi extends BaseActivity implements MyAdapter.OnGetView {

	TextView buycarduibi_delect;
	RelativeLayout buycardb_layout;
	GridView bcdb_grid;
	Button bcdb_db;
	Button bcdb_add, bcdb_delect;

	/**
	 * The single placeholder object; `setDate` resets its image and title, and the same instance
	 * is re-appended whenever a placeholder is added.
	 */
	SameCar mSameCar = new SameCar();
	/**
	 * Edit-mode switch read by `getView`; toggling it only needs `notifyDataSetChanged`, because
	 * each cell decides delete-icon visibility when it is bound.
	 */
	boolean delectState = false;

	// 对比中要添加的选项
	List<String> list = new ArrayList<String>();

	/**
	 * Set to true by `setDate` once a placeholder title is found in the list; nothing here sets it
	 * back, so afterwards this instance stops appending `mSameCar`.
	 */
	boolean sfjr = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buycarduibi);
		findid();
	}

	private void findid() {
		buycarduibi_delect = (TextView) findViewById(R.id.buycarduibi_delect);
		buycardb_layout = (RelativeLayout) findViewById(R.id.buycardb_layout);
		bcdb_grid = (GridView) findViewById(R.id.bcdb_grid);
		bcdb_db = (Button) findViewById(R.id.bcdb_db);
		bcdb_delect = (Button) findViewById(R.id.bcdb_delect);


		// All three branches do the same thing for sizes 0 to 3; with four or more entries nothing
		// is appended.
		if (YoutuApp.ytapp.duibiList.size() < 2) {
			setDate();
			if (!sfjr) {
				YoutuApp.ytapp.duibiList.add(mSameCar);
			}
		} else if (YoutuApp.ytapp.duibiList.size() < 3) {
			setDate();
			if (!sfjr) {
				YoutuApp.ytapp.duibiList.add(mSameCar);
			}
		} else if (YoutuApp.ytapp.duibiList.size() < 4) {
			setDate();
			if (!sfjr) {
				YoutuApp.ytapp.duibiList.add(mSameCar);
			}
		}
		mAdapter = new MyAdapter<SameCar>(this, YoutuApp.ytapp.duibiList, 1,
				this);
		bcdb_grid.setAdapter(mAdapter);

		bcdb_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the placeholder cell ends this activity instead of selecting it.
				if (YoutuApp.ytapp.duibiList.get(position).getSelftitle()
						.equals("您还可以继续添加")) {
					finish();
				} else {
					// Positions are stored as strings, so `remove(position + "")` uses the
					// `Object` overload: it removes the entry "2", not the element at index 2.
					if (list.contains(position + "")) {
						list.remove(position + "");
						YoutuApp.ytapp.duibiList.get(position).setXuanzhong(

						false);
						mAdapter.notifyDataSetChanged();
					} else {
						// A third tick is refused with a toast, so `list` never holds more than
						// two positions.
						if(list.size()<2)
						{
							list.add(position + "");
							YoutuApp.ytapp.duibiList.get(position).setXuanzhong(
									true);
							mAdapter.notifyDataSetChanged();
						}
						else
						{
							YoutuApp.toast("每次只能对比两项");
						}
					}
				}
			}
			
		});
		buycarduibi_delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 编辑对比车的
				if (delectState == true) {
					delectState = false;
					mAdapter.notifyDataSetChanged();
				} else {
					delectState = true;
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		// 对比
		bcdb_db.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With exactly three entries the selection is topped up from positions 0 and 1:
				// ticked ["2"] becomes ["2","0"], ["0"] becomes ["0","1"], and an empty selection
				// becomes ["0","1"].
				if (YoutuApp.ytapp.duibiList.size() == 3) {
					if (list.size() == 1) {
						if (list.contains("0")) {
							if (!list.contains("1")) {
								list.add("1");
							}
						} else {
							list.add("0");
						}
					} else if (list.size() != 2) {
						list.add("0");
						list.add("1");
					}
				}

				// Each stored position is parsed back to an int, and that `SameCar` is appended to
				// `duibiListDetails` in the order it was ticked before the details screen starts.
				if (list.size() == 2) {
					for (int i = 0; i < list.size(); i++) {
						YoutuApp.ytapp.duibiListDetails.add(YoutuApp.ytapp.duibiList.get(Integer
								.parseInt(list.get(i))));
					}
					list.clear();
					Intent intent = new Intent();
					intent.setClass(BuyCarDuibi.this, BuyCarDuiBiDetails.class);
					startActivity(intent);
					finish();
				} else {
					YoutuApp.toast("每次需要对比两个");
					// A failed attempt also clears every tick flag, so the grid matches the
					// emptied selection.
					for (SameCar car : YoutuApp.ytapp.duibiList)
						car.setXuanzhong(false);
					mAdapter.notifyDataSetChanged();
				}
				// The selection is dropped on both paths, ticks included, so a failed attempt
				// starts from an empty selection.
				list.clear();
			}

		});

		// 关闭该页面
		bcdb_delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}

		});
	}

	@Override
	protected void onDestroy() {
		// `duibiList` outlives this activity, so every tick flag is reset on the way out;
		// otherwise the next visit would open with stale ticks.
		if(list.size()>0)
		{
			for(int i=0;i<list.size();i++)
			{
				YoutuApp.ytapp.duibiList.get(i).setXuanzhong(false);
			}
		}
		for (int j=0;j< YoutuApp.ytapp.duibiList.size();j++) {
			
			YoutuApp.ytapp.duibiList.get(j).setXuanzhong(false);
			
		}
		list.clear();
		super.onDestroy();
	}

	MyAdapter<SameCar> mAdapter;

	@Override
	public View getView(final int position, View convertView, int flagNum) {
		// Cells are recycled through the `ViewHolder` tag, so every visibility below is set on
		// each bind.
		ViewHolder viewHolder = new ViewHolder();

		SameCar mIdAndContent = YoutuApp.ytapp.duibiList.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = getLayoutInflater()
					.inflate(R.layout.buycarduibi_item, null);
			viewHolder.duibi_image = (ImageView) convertView
					.findViewById(R.id.duibi_image);
			viewHolder.duibi_delect = (ImageView) convertView
					.findViewById(R.id.duibi_delect);
			viewHolder.xuanzhong_image = (ImageView) convertView
					.findViewById(R.id.xuanzhong_image);
			viewHolder.duibi_text = (TextView) convertView
					.findViewById(R.id.duibi_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility, because a recycled cell may still carry the previous
		// item's tick.
		if (mIdAndContent.isXuanzhong()) {
			viewHolder.xuanzhong_image.setVisibility(View.VISIBLE);
		} else {
			viewHolder.xuanzhong_image.setVisibility(View.GONE);
		}

		// In edit mode the placeholder cell is skipped here, so this branch never makes its delete
		// icon visible.
		if (delectState == true) {
			if (!mIdAndContent.getSelftitle().equals("您还可以继续添加")) {
				viewHolder.duibi_delect.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.duibi_delect.setVisibility(View.GONE);
		}

		if (!mIdAndContent.getSelftitle().equals("您还可以继续添加")) {
			if (mIdAndContent.getImg() != null
					&& !mIdAndContent.getImg().equals("")) {
				// Builds the image URL from the `Contants.IMG_SHOE_URL` template: ',' becomes the
				// image name, '~' becomes 800 and '!' becomes 480.
				String imageShowUrl3 = Contants.IMG_SHOE_URL
						.replace(",", mIdAndContent.getImg())
						.replace("~", "800").replace("!", "480");

				ImageUtil.setImage(viewHolder.duibi_image, imageShowUrl3,
						R.drawable.no_car);
			} else {
				// A null or empty image goes straight to `ImageUtil` with `no_car` as the default
				// drawable.
				ImageUtil.setImage(viewHolder.duibi_image,
						mIdAndContent.getImg(), R.drawable.no_car);
			}
		}
		viewHolder.duibi_text.setText(mIdAndContent.getSelftitle());

		// A new listener is attached on every bind so that it captures this bind's position.
		viewHolder.duibi_delect.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// 删除后位置会变, 已选的清掉
				list.clear();
				// Positions shift after a removal, so all ticks are dropped before the entry is
				// removed.
				for (SameCar car : YoutuApp.ytapp.duibiList)
					car.setXuanzhong(false);
				if (YoutuApp.ytapp.duibiList.size() == 4) {
					YoutuApp.ytapp.duibiList.remove(position);
					setDate();
					if (!sfjr) {
						YoutuApp.ytapp.duibiList.add(mSameCar);
					}
				} else {
					YoutuApp.ytapp.duibiList.remove(position);
					setDate();
					if (!sfjr) {
						YoutuApp.ytapp.duibiList.add(mSameCar);
					}
				}

				// The adapter is rebuilt and set again rather than notified after the list has
				// changed.
				mAdapter = new MyAdapter<SameCar>(BuyCarDuibi.this, YoutuApp.ytapp.duibiList,
						1, BuyCarDuibi.this);
				bcdb_grid.setAdapter(mAdapter);
			}

		});
		return convertView;
	}

	class ViewHolder {
		ImageView duibi_image;
		ImageView duibi_delect;
		ImageView xuanzhong_image;
		TextView duibi_text;
	}

	/**
	 * Resets the placeholder's image and title, then scans for an existing placeholder title so
	 * callers can avoid adding a second one.
	 */
	private void setDate() {
		mSameCar.setImg("");
		mSameCar.setSelftitle("您还可以继续添加");
		for (int i = 0; i < YoutuApp.ytapp.duibiList.size(); i++) {
			if (YoutuApp.ytapp.duibiList.get(i).getSelftitle()
					.equals("您还可以继续添加")) {
				sfjr = true;
				break;
			}
		}

	}

}
