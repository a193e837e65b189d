package com.norrovia.peer.DAO.databean;

/**
 * Data bean for Idsequence records, filled and read by IdsequenceDAO.
 */
public class IdsequenceDataBean {
    private String sequencename;
    private long index;

    public String getSequencename() {
        return sequencename;
    }

    public void setSequencename(String sequencename) {
        this.sequencename = sequencename;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }
}
