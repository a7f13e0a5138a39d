/*
 * Holds one store-joining application as a flat set of String properties with no logic of its own:
 * callers fill it through setters and read it back through getters, and nothing in the class
 * converts, validates or links one field to another. With no declared constructor, a new instance
 * starts with every field null. Because equals, hashCode and toString are not overridden, two
 * beans holding the same values compare unequal. The getter and setter names repeat the snake_case
 * field names, so JavaBeans-style property names come out as member_id, company_name and so on
 * rather than camelCase.
 */
package com.dy.hsd.credit.apply.entity;

/**
 * 商家申请数据实体
 *
 */
public class StoreApplyInfoBean {

	/**
	 * joinin_state and joinin_message are free text; the bean puts no restriction on which states
	 * exist or whether a message goes with a given state.
	 */
	private String joinin_state;
	/**
	 * Although the name is plural, this is one String, as are store_class_names and
	 * store_class_commis_rates; any list of ids, names or rates must be packed into it by the
	 * caller, and nothing here checks that the three line up entry for entry.
	 */
	private String store_class_ids;
	private String joinin_message;
	private String member_name;
	private String my_member_tjcode;
	private String seller_name;
	private String store_class_names;
	private String store_class_commis_rates;
	/**
	 * Kept as text rather than an int, so a value such as "2" is never parsed here; any arithmetic
	 * on it has to convert it first and handle non-numeric input at that point.
	 */
	private String joinin_year;
	private String from_member_tjcode;
	private String sc_name;
	/**
	 * A String flag rather than a boolean: how yes and no are written is fixed only by whoever
	 * sets and reads it, and setting it does not copy or clear the settlement_bank_* fields.
	 */
	private String is_settlement_account;
	private String business_licence_address;
	/**
	 * sc_bail, like paying_amount and company_registered_capital, is an amount held as a String,
	 * so no rounding or precision loss happens inside the bean, but nothing checks that the text
	 * is a number either.
	 */
	private String sc_bail;
	private String sc_id;
	private String company_name;
	private String company_address;
	private String company_province_id;
	private String company_address_detail;
	private String company_phone;
	/**
	 * The bank_* fields and the settlement_bank_* fields are separate sets of values; the bean
	 * never fills one set from the other, even when both describe the same account.
	 */
	private String bank_account_name;
	private String organization_code;
	private String bank_name;
	private String tax_registration_certificate;
	private String bank_code;
	/**
	 * The *_electronic fields are plain strings like the numbers beside them; the bean neither
	 * knows nor checks what kind of value is stored there.
	 */
	private String tax_registration_certificate_electronic;
	private String bank_licence_electronic;
	private String bank_account_number;
	private String sg_name;
	private String business_licence_number_electronic;
	private String business_licence_number;
	private String sg_id;
	private String company_registered_capital;
	private String business_sphere;
	private String organization_code_electronic;
	private String paying_money_certificate_explain;
	private String store_name;
	private String sg_info;
	private String general_taxpayer;
	private String settlement_bank_account_name;
	private String settlement_bank_account_number;
	private String settlement_bank_name;
	private String settlement_bank_code;
	private String settlement_bank_address;
	private String company_employee_count;
	/**
	 * business_licence_start and business_licence_end are plain strings with no date parsing, so
	 * nothing here ensures a valid format or that the start comes before the end.
	 */
	private String business_licence_start;
	private String contacts_email;
	private String contacts_phone;
	private String contacts_name;
	private String bank_address;
	private String business_licence_end;
	private String member_id;
	private String paying_money_certificate;
	private String paying_amount;
	private String tj_type;
	private String account_code;
	private String account_name;
	private String taxpayer_id;

	public String getMember_id() {
		return member_id;
	}

	/**
	 * Like every setter here, this assigns the argument as given: null and empty strings are
	 * accepted and overwrite any earlier value.
	 */
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}


	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCompany_province_id() {
		return company_province_id;
	}

	public void setCompany_province_id(String company_province_id) {
		this.company_province_id = company_province_id;
	}

	public String getCompany_address() {
		return company_address;
	}

	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}

	public String getCompany_address_detail() {
		return company_address_detail;
	}

	public void setCompany_address_detail(String company_address_detail) {
		this.company_address_detail = company_address_detail;
	}

	public String getCompany_phone() {
		return company_phone;
	}

	public void setCompany_phone(String company_phone) {
		this.company_phone = company_phone;
	}

	public String getCompany_employee_count() {
		return company_employee_count;
	}

	public void setCompany_employee_count(String company_employee_count) {
		this.company_employee_count = company_employee_count;
	}

	public String getCompany_registered_capital() {
		return company_registered_capital;
	}

	public void setCompany_registered_capital(String company_registered_capital) {
		this.company_registered_capital = company_registered_capital;
	}
	public String getContacts_name() {
		return contacts_name;
	}

	public void setContacts_name(String contacts_name) {
		this.contacts_name = contacts_name;
	}

	public String getContacts_phone() {
		return contacts_phone;
	}

	public void setContacts_phone(String contacts_phone) {
		this.contacts_phone = contacts_phone;
	}

	public String getContacts_email() {
		return contacts_email;
	}

	public void setContacts_email(String contacts_email) {
		this.contacts_email = contacts_email;
	}

	public String getBusiness_licence_number() {
		return business_licence_number;
	}
	public void setBusiness_licence_number(String business_licence_number) {
		this.business_licence_number = business_licence_number;
	}

	public String getBusiness_licence_address() {
		return business_licence_address;
	}

	public void setBusiness_licence_address(String business_licence_address) {
		this.business_licence_address = business_licence_address;
	}

	public String getBusiness_licence_start() {
		return business_licence_start;
	}

	public void setBusiness_licence_start(String business_licence_start) {
		this.business_licence_start = business_licence_start;
	}

	public String getBusiness_licence_end() {
		return business_licence_end;
	}

	public void setBusiness_licence_end(String business_licence_end) {
		this.business_licence_end = business_licence_end;
	}

	public String getBusiness_sphere() {
		return business_sphere;
	}

	public void setBusiness_sphere(String business_sphere) {
		this.business_sphere = business_sphere;
	}

	public String getBusiness_licence_number_electronic() {
		return business_licence_number_electronic;
	}

	public void setBusiness_licence_number_electronic(String business_licence_number_electronic) {
		this.business_licence_number_electronic = business_licence_number_electronic;
	}

	public String getOrganization_code() {
		return organization_code;
	}

	public void setOrganization_code(String organization_code) {
		this.organization_code = organization_code;
	}

	public String getOrganization_code_electronic() {
		return organization_code_electronic;
	}

	public void setOrganization_code_electronic(String organization_code_electronic) {
		this.organization_code_electronic = organization_code_electronic;
	}

	public String getGeneral_taxpayer() {
		return general_taxpayer;
	}

	public void setGeneral_taxpayer(String general_taxpayer) {
		this.general_taxpayer = general_taxpayer;
	}

	public String getBank_account_name() {
		return bank_account_name;
	}

	public void setBank_account_name(String bank_account_name) {
		this.bank_account_name = bank_account_name;
	}

	public String getBank_account_number() {
		return bank_account_number;
	}

	public void setBank_account_number(String bank_account_number) {
		this.bank_account_number = bank_account_number;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public String getBank_address() {
		return bank_address;
	}

	public void setBank_address(String bank_address) {
		this.bank_address = bank_address;
	}

	public String getBank_licence_electronic() {
		return bank_licence_electronic;
	}

	public void setBank_licence_electronic(String bank_licence_electronic) {
		this.bank_licence_electronic = bank_licence_electronic;
	}

	public String getIs_settlement_account() {
		return is_settlement_account;
	}

	public void setIs_settlement_account(String is_settlement_account) {
		this.is_settlement_account = is_settlement_account;
	}

	public String getSettlement_bank_account_name() {
		return settlement_bank_account_name;
	}

	public void setSettlement_bank_account_name(String settlement_bank_account_name) {
		this.settlement_bank_account_name = settlement_bank_account_name;
	}

	public String getSettlement_bank_account_number() {
		return settlement_bank_account_number;
	}

	public void setSettlement_bank_account_number(String settlement_bank_account_number) {
		this.settlement_bank_account_number = settlement_bank_account_number;
	}

	public String getSettlement_bank_name() {
		return settlement_bank_name;
	}

	public void setSettlement_bank_name(String settlement_bank_name) {
		this.settlement_bank_name = settlement_bank_name;
	}

	public String getSettlement_bank_code() {
		return settlement_bank_code;
	}

	public void setSettlement_bank_code(String settlement_bank_code) {
		this.settlement_bank_code = settlement_bank_code;
	}

	public String getSettlement_bank_address() {
		return settlement_bank_address;
	}

	public void setSettlement_bank_address(String settlement_bank_address) {
		this.settlement_bank_address = settlement_bank_address;
	}

	public String getTax_registration_certificate() {
		return tax_registration_certificate;
	}

	public void setTax_registration_certificate(String tax_registration_certificate) {
		this.tax_registration_certificate = tax_registration_certificate;
	}

	/**
	 * taxpayer_id is stored independently of tax_registration_certificate and organization_code;
	 * setting one does not fill or clear the others.
	 */
	public String getTaxpayer_id() {
		return taxpayer_id;
	}

	public void setTaxpayer_id(String taxpayer_id) {
		this.taxpayer_id = taxpayer_id;
	}

	public String getTax_registration_certificate_electronic() {
		return tax_registration_certificate_electronic;
	}

	public void setTax_registration_certificate_electronic(String tax_registration_certificate_electronic) {
		this.tax_registration_certificate_electronic = tax_registration_certificate_electronic;
	}


	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_class_ids() {
		return store_class_ids;
	}

	public void setStore_class_ids(String store_class_ids) {
		this.store_class_ids = store_class_ids;
	}

	public String getStore_class_names() {
		return store_class_names;
	}

	public void setStore_class_names(String store_class_names) {
		this.store_class_names = store_class_names;
	}


	public String getJoinin_state() {
		return joinin_state;
	}

	public void setJoinin_state(String joinin_state) {
		this.joinin_state = joinin_state;
	}

	public String getJoinin_message() {
		return joinin_message;
	}

	public void setJoinin_message(String joinin_message) {
		this.joinin_message = joinin_message;
	}

	public String getJoinin_year() {
		return joinin_year;
	}

	public void setJoinin_year(String joinin_year) {
		this.joinin_year = joinin_year;
	}

	public String getSg_name() {
		return sg_name;
	}

	public void setSg_name(String sg_name) {
		this.sg_name = sg_name;
	}

	public String getSg_id() {
		return sg_id;
	}

	public void setSg_id(String sg_id) {
		this.sg_id = sg_id;
	}

	public String getSg_info() {
		return sg_info;
	}

	public void setSg_info(String sg_info) {
		this.sg_info = sg_info;
	}

	public String getSc_name() {
		return sc_name;
	}

	public void setSc_name(String sc_name) {
		this.sc_name = sc_name;
	}

	public String getSc_id() {
		return sc_id;
	}

	public void setSc_id(String sc_id) {
		this.sc_id = sc_id;
	}

	public String getSc_bail() {
		return sc_bail;
	}

	public void setSc_bail(String sc_bail) {
		this.sc_bail = sc_bail;
	}

	public String getStore_class_commis_rates() {
		return store_class_commis_rates;
	}

	public void setStore_class_commis_rates(String store_class_commis_rates) {
		this.store_class_commis_rates = store_class_commis_rates;
	}
	public String getPaying_money_certificate() {
		return paying_money_certificate;
	}

	public void setPaying_money_certificate(String paying_money_certificate) {
		this.paying_money_certificate = paying_money_certificate;
	}
	public String getPaying_money_certificate_explain() {
		return paying_money_certificate_explain;
	}

	public void setPaying_money_certificate_explain(String paying_money_certificate_explain) {
		this.paying_money_certificate_explain = paying_money_certificate_explain;
	}

	public String getPaying_amount() {
		return paying_amount;
	}

	public void setPaying_amount(String paying_amount) {
		this.paying_amount = paying_amount;
	}

	/**
	 * my_member_tjcode and from_member_tjcode are two independent fields; setting one leaves the
	 * other untouched.
	 */
	public String getMy_member_tjcode() {
		return my_member_tjcode;
	}

	public void setMy_member_tjcode(String my_member_tjcode) {
		this.my_member_tjcode = my_member_tjcode;
	}

	public String getFrom_member_tjcode() {
		return from_member_tjcode;
	}

	public void setFrom_member_tjcode(String from_member_tjcode) {
		this.from_member_tjcode = from_member_tjcode;
	}

	public String getTj_type() {
		return tj_type;
	}

	public void setTj_type(String tj_type) {
		this.tj_type = tj_type;
	}

	/**
	 * account_code and account_name are separate from bank_account_number and bank_account_name,
	 * and no method copies between them.
	 */
	public String getAccount_code() {
		return account_code;
	}

	public void setAccount_code(String account_code) {
		this.account_code = account_code;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
}
