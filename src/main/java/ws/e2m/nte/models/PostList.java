/*
 * Holds the posts of one feed with Modify's data; single posts are appended, a whole list is
 * adopted by reference, and the getter returns it live.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class PostList extends Modify {

	private ArrayList<Post> postList = new ArrayList<Post>();

	/**
	 * Appends; evid plays no part here.
	 */
	public void setPostList(Post post, String evid) {
		this.postList.add(post);
	}

	/**
	 * Keeps the caller's list by reference.
	 */
	public void setPostList(ArrayList<Post> postList) {
		this.postList = postList;
	}

	public ArrayList<Post> getPostList() {
		return postList;
	}
}
