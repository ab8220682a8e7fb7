/*
 * Holds one product's full detail under Data: naming and barcode, category and unit each as a name
 * and an id, preparation, type codes, validity, stock bounds, three prices, flags, an approval
 * number and profit figures. Each field is a plain getter and setter pair with nothing computed,
 * so Profit and ProfitRate are only what was stored and are not derived from the prices here.
 */
package com.solrania.bean;

public class CommodityMsgBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Name and AliasName are separate fields, and PinYin is a third text form; nothing keeps
         * them in step.
         */
        private String Name;
        /**
         * Text, so barcodes with leading zeros keep them.
         */
        private String BarCode;
        /**
         * Category comes as a name and an id side by side; nothing here checks that they match, so
         * changing one means changing the other.
         */
        private String CatName;
        private String CatId;
        /**
         * Unit follows the same name-plus-id pattern as category.
         */
        private String UnitName;
        private String UnitNameId;
        /**
         * Preparation again pairs an id with a name.
         */
        private String PreparationId;
        private String PreparationName;
        /**
         * These type fields are strings, so their allowed values are decided outside this class.
         */
        private String MaintainType;
        private String FunctionType;
        /**
         * ValidType and Valid are stored as text, with no unit or format applied here.
         */
        private String ValidType;
        private String Valid;
        /**
         * Stock limits are ints that default to 0; nothing enforces StocksMin being at or below
         * StocksMax.
         */
        private int StocksMax;
        private int StocksMin;
        /**
         * InPrice, OutPrice and WholesalePrice are doubles, which hold most decimal fractions only
         * approximately: 0.1 + 0.2 gives 0.30000000000000004, so sums of prices can drift in the
         * last digits.
         */
        private double InPrice;
        /**
         * A double here, while CommodityBean and ListViewBean keep OutPrice as an int.
         */
        private double OutPrice;
        private double WholesalePrice;
        private String Image;
        private String AliasName;
        private String PinYin;
        /**
         * The Is-prefixed flags are strings rather than booleans, so readers must compare text;
         * none of them is interpreted here.
         */
        private String IsPrescription;
        private String Specifications;
        /**
         * Product state is free text, with no fixed set of values enforced here.
         */
        private String ProductState;
        private String IsSupervise;
        private String IsEphedrine;
        private String IsInsurance;
        /**
         * Free text, separate from the FunctionType field.
         */
        private String Functions;
        private String ApproveNumber;
        /**
         * Profit is a stored double and is not recomputed from InPrice or OutPrice, so it can
         * disagree with the prices if only the prices are changed.
         */
        private double Profit;
        /**
         * Text, so whatever format it carries is kept as given and must be parsed before it can be
         * used as a number.
         */
        private String ProfitRate;

        /**
         * Getters return the stored field with no defaulting, so unset strings come back null.
         */
        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getBarCode() {
            return BarCode;
        }

        public void setBarCode(String BarCode) {
            this.BarCode = BarCode;
        }

        public String getCatName() {
            return CatName;
        }

        public void setCatName(String CatName) {
            this.CatName = CatName;
        }

        public String getCatId() {
            return CatId;
        }

        public void setCatId(String CatId) {
            this.CatId = CatId;
        }

        public String getUnitName() {
            return UnitName;
        }

        public void setUnitName(String UnitName) {
            this.UnitName = UnitName;
        }

        public String getUnitNameId() {
            return UnitNameId;
        }

        public void setUnitNameId(String UnitNameId) {
            this.UnitNameId = UnitNameId;
        }

        public String getPreparationId() {
            return PreparationId;
        }

        public void setPreparationId(String PreparationId) {
            this.PreparationId = PreparationId;
        }

        public String getPreparationName() {
            return PreparationName;
        }

        public void setPreparationName(String PreparationName) {
            this.PreparationName = PreparationName;
        }

        public String getMaintainType() {
            return MaintainType;
        }

        public void setMaintainType(String MaintainType) {
            this.MaintainType = MaintainType;
        }

        public String getFunctionType() {
            return FunctionType;
        }

        public void setFunctionType(String FunctionType) {
            this.FunctionType = FunctionType;
        }

        public String getValidType() {
            return ValidType;
        }

        public void setValidType(String ValidType) {
            this.ValidType = ValidType;
        }

        public String getValid() {
            return Valid;
        }

        public void setValid(String Valid) {
            this.Valid = Valid;
        }

        public int getStocksMax() {
            return StocksMax;
        }

        public void setStocksMax(int StocksMax) {
            this.StocksMax = StocksMax;
        }

        public int getStocksMin() {
            return StocksMin;
        }

        public void setStocksMin(int StocksMin) {
            this.StocksMin = StocksMin;
        }

        /**
         * Returns 0.0 when never set, the same as an explicit zero price.
         */
        public double getInPrice() {
            return InPrice;
        }

        public void setInPrice(double InPrice) {
            this.InPrice = InPrice;
        }

        public double getOutPrice() {
            return OutPrice;
        }

        public void setOutPrice(double OutPrice) {
            this.OutPrice = OutPrice;
        }

        public double getWholesalePrice() {
            return WholesalePrice;
        }

        public void setWholesalePrice(double WholesalePrice) {
            this.WholesalePrice = WholesalePrice;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getAliasName() {
            return AliasName;
        }

        public void setAliasName(String AliasName) {
            this.AliasName = AliasName;
        }

        public String getPinYin() {
            return PinYin;
        }

        public void setPinYin(String PinYin) {
            this.PinYin = PinYin;
        }

        public String getIsPrescription() {
            return IsPrescription;
        }

        public void setIsPrescription(String IsPrescription) {
            this.IsPrescription = IsPrescription;
        }

        public String getSpecifications() {
            return Specifications;
        }

        public void setSpecifications(String Specifications) {
            this.Specifications = Specifications;
        }

        public String getProductState() {
            return ProductState;
        }

        public void setProductState(String ProductState) {
            this.ProductState = ProductState;
        }

        public String getIsSupervise() {
            return IsSupervise;
        }

        public void setIsSupervise(String IsSupervise) {
            this.IsSupervise = IsSupervise;
        }

        public String getIsEphedrine() {
            return IsEphedrine;
        }

        public void setIsEphedrine(String IsEphedrine) {
            this.IsEphedrine = IsEphedrine;
        }

        public String getIsInsurance() {
            return IsInsurance;
        }

        public void setIsInsurance(String IsInsurance) {
            this.IsInsurance = IsInsurance;
        }

        public String getFunctions() {
            return Functions;
        }

        public void setFunctions(String Functions) {
            this.Functions = Functions;
        }

        public String getApproveNumber() {
            return ApproveNumber;
        }

        public void setApproveNumber(String ApproveNumber) {
            this.ApproveNumber = ApproveNumber;
        }

        public double getProfit() {
            return Profit;
        }

        public void setProfit(double Profit) {
            this.Profit = Profit;
        }

        public String getProfitRate() {
            return ProfitRate;
        }

        public void setProfitRate(String ProfitRate) {
            this.ProfitRate = ProfitRate;
        }
    }
}
