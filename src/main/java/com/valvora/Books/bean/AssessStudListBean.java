/*
 * Holds one student's assessment entry (identity, names, attendance, mark and percentage), all
 * stored as strings. It can be passed between Android components through a Parcel. writeToParcel
 * and the private Parcel constructor handle the same seven fields in the same order, and CREATOR
 * is what Android calls to rebuild an instance.
 */
package com.valvora.Books.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AssessStudListBean implements Parcelable{

	String StudentId, Name, FirstName, LastName, AttendStatus,MarkObtain,Percentage;

	/**
	 * Takes five values; MarkObtain and Percentage stay null until their setters are called.
	 */
	public AssessStudListBean(String StudentId, String Name, String FirstName,
			String LastName, String AttendStatus) {
		super();
		this.StudentId = StudentId;
		this.Name = Name;
		this.FirstName = FirstName;
		this.LastName = LastName;
		this.AttendStatus = AttendStatus;
		this.MarkObtain = MarkObtain;
		this.Percentage = Percentage;
	}

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		this.StudentId = studentId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		this.FirstName = firstName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		this.LastName = lastName;
	}

	public String getAttendStatus() {
		return AttendStatus;
	}

	public void setAttendStatus(String attendStatus) {
		this.AttendStatus = attendStatus;
	}

	public String getMarkObtain() {
		return MarkObtain;
	}

	public void setMarkObtain(String markObtain) {
		MarkObtain = markObtain;
	}

	public String getPercentage() {
		return Percentage;
	}

	public void setPercentage(String percentage) {
		Percentage = percentage;
	}

	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in the private constructor, or fields would
	 * be read into the wrong slots.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(StudentId);
		dest.writeString(Name);
		dest.writeString(FirstName);
		dest.writeString(LastName);
		dest.writeString(AttendStatus);
		dest.writeString(MarkObtain);
		dest.writeString(Percentage);

	}

	/**
	 * Android finds this static field by name when unparceling; it delegates to the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<AssessStudListBean> CREATOR = new Parcelable.Creator<AssessStudListBean>() {

		@Override
		public AssessStudListBean createFromParcel(Parcel sourcePacket) {

			return new AssessStudListBean(sourcePacket);
		}

		@Override
		public AssessStudListBean[] newArray(int size) {
			return new AssessStudListBean[size];
		}

	};

	/**
	 * Reads the seven strings back in the exact order writeToParcel wrote them.
	 */
	private AssessStudListBean(Parcel sourcePacket) {
		StudentId = sourcePacket.readString();
		Name = sourcePacket.readString();
		FirstName = sourcePacket.readString();
		LastName = sourcePacket.readString();
		AttendStatus = sourcePacket.readString();
		MarkObtain = sourcePacket.readString();
		Percentage = sourcePacket.readString();

	}

	
}
