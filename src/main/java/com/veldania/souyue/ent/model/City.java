/*
 * Represents one entry of a city list: either a city or a section header (isIndex), typed as
 * normal, hot or location. text holds a name and its romanized form separated by whitespace.
 * getCityName and getInitial derive the display name and the uppercase initials from it. compareTo
 * orders entries by type, then header versus city, then initials in reverse. Sorting and then
 * reversing, as main does, therefore puts location entries first, then hot, then normal, with
 * headers ahead of their cities and initials ascending.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;
import com.veldania.souyue.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市model对象
 */
public class City implements DontObfuscateInterface, Serializable,
		Comparable<City> {
	// 城市code
	private String code;

	// 城市id
	private String id;

	// 城市名称+拼音
	private String text;

	// 标识城市类型
	// 默认的
	public static final int TYPE_NORMAL = 0;
	// 热门
	public static final int TYPE_HOT = 1;
	// 定位
	public static final int TYPE_LOCATION = 2;

	private int type = TYPE_NORMAL;

	//标识索引或者城市
	private boolean isIndex= false;
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * 获取去掉拼音后的城市名称
	 */
	public String getCityName(){
		// Removes whitespace that is followed by ASCII word characters, so "北京 BeiJing" becomes
		// "北京"; null text yields an empty string.
		return text == null ?"":text.replaceAll("\\s\\w+", "");
	}
	
	public String getPinYin(){
		return text == null ?"":text.replaceAll("\\w+\\s", "");
	}
	
	/**
	 * Keeps only the uppercase ASCII letters, in order: "北京 BeiJing" gives "BJ", "GPS定位" gives
	 * "GPS", and null text gives an empty string.
	 */
	public String getInitial() {
		String temp = "";
		if (StringUtils.isNotEmpty(getPinYin()))
			for (char c : getPinYin().toCharArray()) {
				if (c >= 'A' && c <= 'Z') {
					temp += c;
				}
			}

		return temp;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isIndex() {
		return isIndex;
	}

	public void setIndex(boolean isIndex) {
		this.isIndex = isIndex;
	}

	@Override
	public int compareTo(City another) {

		// Returns zero when type, header flag and initials all match, so different cities with
		// equal initials tie and keep their input order under the stable Collections.sort.
		boolean isSameTypeAndSameIndex = this.type == another.type
				&& this.isIndex == another.isIndex
				&& another.getInitial().compareTo(this.getInitial()) == 0;

		if (isSameTypeAndSameIndex) {
			return 0;
		}

		if (this.type > another.type) {
			return 1;

		} else if (this.type < another.type) {
			return -1;

		} else {
			// Normal entries ignore the header flag and compare initials in reverse: header "B"
			// against city "BJ" gives "BJ".compareTo("B") = 1, so after the reverse the header
			// comes first.
			if (this.type == TYPE_NORMAL) {
				return another.getInitial().compareTo(this.getInitial());

			} else {
				if (this.type == another.type) {
					if (this.isIndex == another.isIndex) {

						return another.getInitial().compareTo(this.getInitial());

					} else {
						// For hot and location entries, a header ranks above a city of the same
						// type, so it leads its group after reversing.
						if (this.isIndex) {
							return 1;
						} else if (!this.isIndex) {
							return -1;
						}
					}

				}
				return another.getInitial().compareTo(this.getInitial());
			}
		}

	}

	@Override
	public City clone() throws CloneNotSupportedException {
		// Copies all five fields through setters instead of calling Object.clone.
		City city = new City();
		city.setId(this.getId());
		city.setType(this.getType());
		city.setIndex(this.isIndex);
		city.setText(this.getText());
		city.setCode(this.getCode());
		return city;
	}
	
	
	public static void main(String[] args) {
		City c = new City();
		c.setText("A");
		c.setIndex(true);

		City c2 = new City();
		c2.setText("B");
		c2.setIndex(true);

		City c3 = new City();
		c3.setText("C");
		c3.setIndex(true);

		City c4 = new City();
		c4.setText("D");
		c4.setIndex(true);

		City c5 = new City();
		c5.setText("E");
		c5.setIndex(true);

		City c6 = new City();
		c6.setText("F");
		c6.setIndex(true);

		City c7 = new City();
		c7.setText("G");
		c7.setIndex(true);

		City c8 = new City();
		c8.setText("H");
		c8.setIndex(true);

		List<City> lis = new ArrayList<City>();
		lis.add(c3);
		lis.add(c);
		lis.add(c2);

		lis.add(c7);
		lis.add(c6);

		lis.add(c8);
		lis.add(c4);
		
		lis.add(c5);

		City a = new City();
		a.setIndex(false);
		a.setType(0);
		a.setText("北京 BeiJing");

		City b = new City();
		b.setIndex(false);
		b.setType(1);
		b.setText("北京 BeiJing");

		lis.add(a);

		lis.add(b);

		City vm = new City();
		vm.setIndex(false);
		vm.setType(0);
		vm.setText("海南 HaiNan");

		City vm1 = new City();
		vm1.setIndex(false);
		vm1.setType(1);
		vm1.setText("海南 HaiNan");

		lis.add(vm);
		lis.add(vm1);

		City HotIndex = new City();
		HotIndex.setText("热门城市");
		HotIndex.setIndex(true);
		HotIndex.setType(1);
		lis.add(HotIndex);

		City LocationIndex = new City();
		LocationIndex.setText("GPS定位");
		LocationIndex.setIndex(true);
		LocationIndex.setType(2);
		lis.add(LocationIndex);
		
		City LocationIndexBJ = new City();
		LocationIndexBJ.setText("北京市");
		LocationIndexBJ.setIndex(false);
		LocationIndexBJ.setType(2);
		lis.add(LocationIndexBJ);
		
		// After the reverse this sample reads: GPS定位, 北京市, 热门城市, BeiJing, HaiNan, then A, B,
		// BeiJing, C to H, HaiNan.
		Collections.sort(lis);
		
		Collections.reverse(lis);

		for (City v : lis) {
			v.getText();
		}

	}
}
