package com.jalbevio.commons.scene.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.DelegateAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.jalbevio.commons.scene.LayoutActor;

/**
 * libGDX's actions plus relative moves and returning actors to their pools.
 */
public class Actions extends com.badlogic.gdx.scenes.scene2d.actions.Actions {

	/**
	 * The move's target is read as fractions of reference's width and height, turned into pixels
	 * when the move starts.
	 */
	public static Action relative(MoveToAction move, Actor reference) {
		RelativeMoveAction action = action(RelativeMoveAction.class);
		action.fractionX = move.getX();
		action.fractionY = move.getY();
		action.reference = reference;
		action.setAction(move);
		return action;
	}

	/** Frees the actor into pool. */
	public static Action freePool(Pool<?> pool) {
		FreePoolAction action = action(FreePoolAction.class);
		action.pool = pool;
		return action;
	}

	/** Frees the actor into the Pools pool of its class. */
	public static Action freePool() {
		return action(FreePoolAction.class);
	}

	public static class RelativeMoveAction extends DelegateAction {

		private float fractionX, fractionY;
		private Actor reference;
		private boolean resolved;

		@Override
		protected boolean delegate(float delta) {
			if (!resolved) {
				MoveToAction move = (MoveToAction) action;
				move.setPosition(fractionX * LayoutActor.widthOf(reference),
						fractionY * LayoutActor.heightOf(reference), move.getAlignment());
				resolved = true;
			}
			return action.act(delta);
		}

		@Override
		public void restart() {
			super.restart();
			resolved = false;
		}

		@Override
		public void reset() {
			super.reset();
			reference = null;
			resolved = false;
		}
	}

	public static class FreePoolAction extends Action {

		private Pool<?> pool;

		@SuppressWarnings("unchecked")
		@Override
		public boolean act(float delta) {
			if (pool != null)
				((Pool<Actor>) pool).free(target);
			else
				Pools.free(target);
			return true;
		}

		@Override
		public void reset() {
			super.reset();
			pool = null;
		}
	}
}
