package me.ixtevik.SpringDotMe.meuserAnswers;

public interface RemoveMeuserResponseListener {

    /**
     * position is an index into the caller's list, so it only stays valid while that list is
     * unchanged.
     */
    public void remove(String responseId, int position);
}
