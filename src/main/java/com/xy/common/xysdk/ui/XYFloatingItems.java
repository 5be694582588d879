/*
 * Manages the game's floating ball, which expands into a menu and collapses back when tapped.
 * FloatingItemManager holds the current item, and every toggle destroys it and builds a new one
 * through showFloatingItem, which chooses the ball or the menu from FloatingState.isMenuShown.
 * Shared state lives in FloatingState's static fields: menu shown, right side, edge flags,
 * landscape, and remembered coordinates. Position, side and an edge code are also kept in the
 * "floating_item" SharedPreferences file. Each toggle works in this order: move the item, save its
 * location, flip isMenuShown, rebuild, then display, because the rebuild reads both the saved
 * location and the flag.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.floatingitem.FloatingItem;
import com.ys.floatingitem.FloatingItemManager;
import com.ys.floatingitem.FloatingState;
import com.ys.floatingitem.OnDockListener;
import com.ys.floatingitem.OnPositionChangeListener;

public class XYFloatingItems {

  private static boolean isRightSide;

  /**
   * The coordinates saved under these keys are in pixels, written by setLastLocation and read back
   * by getLastLocation.
   */
  public static final String SP_NAME_FLOATING = "floating_item";// 悬浮球位置存储的文件名
  public static final String SP_KEY_FLOATING_X = "floating_x";
  public static final String SP_KEY_FLOATING_Y = "floating_y";

  /**
   * 创建悬浮球
   */
  public static void create(Activity activity) {
    // Creating goes through refresh, so calling it again replaces any existing ball instead of
    // adding a second one.
    refreshFloatingItem(activity);
  }

  /**
   * 移除之前存在的悬浮球，然后重新加入悬浮球
   */
  public static void refreshFloatingItem(Activity activity) {
    destroy();
    // The listener passes itself as onClickListener, so each rebuilt item gets this same handler
    // and keeps toggling.
    showFloatingItem(activity, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // isLandscape is recomputed in showFloatingItem on every build, so this branch follows the
        // orientation at the time of the last rebuild.
        if (FloatingState.isLandscape) {
          dockFloatingItemWithMenu(activity, this);
        } else {
          dockFloatingItem(activity, this);
        }
      }
    });
  }

  /**
   * 竖屏时切换悬浮球的展开/收起状态
   */
  private static void dockFloatingItem(Activity activity, View.OnClickListener onClickListener) {
    // Portrait collapse: the menu is 275dp wide and the ball 50dp. On the right side the item is
    // hidden and moved to screen width minus 50dp, so the ball ends up at the right edge. On a
    // 1080px screen at density 3 that gives 1080 - 150 = 930. The saved y is moved down 25dp, half
    // of the 100dp menu height minus half of the ball.
    if (FloatingState.isMenuShown) {
      if (get() != null) {
        try {
          FloatingItem fi = get();
          int yPadding = DensityUtils.dipToPx(activity, 25);
          int rightX = FloatingState.getScreenWidth(activity) - DensityUtils.dipToPx(activity, 50);
          if (FloatingState.isRight) {
            fi.getView().setVisibility(View.INVISIBLE);
            fi.updateX(rightX);
          }
          // The location must be saved before destroy and rebuild, because showFloatingItem reads
          // it back through getLastLocation.
          setLastLocation(activity, fi.getX(), fi.getY() + yPadding);
          FloatingState.isMenuShown = false;
          destroy();
          showFloatingItem(activity, onClickListener);
          display();
          // fi is the item fetched before the rebuild, while get() returns the item the manager
          // holds after it.
          fi.setCollapsed(true);
          get().setExpanded(false);
        } catch (Exception e) {
          // An exception is printed and the toggle stops there, so any flags and preferences
          // written before the failing step stay as they are.
          e.printStackTrace();
        }
      }
    } else {
      if (get() != null) {
        try {
          FloatingItem fi = get();
          int yPadding = DensityUtils.dipToPx(activity, 25);
          // Portrait expand: on the right side x becomes screen width minus 275dp so the whole
          // menu fits on screen, and y is moved up 25dp, the reverse of the collapse offset.
          int rightX = FloatingState.getScreenWidth(activity) - DensityUtils.dipToPx(activity, 275);
          if (FloatingState.isRight) {
            fi.getView().setVisibility(View.INVISIBLE);
            fi.updateX(rightX);
          }
          setLastLocation(activity, fi.getX(), fi.getY() - yPadding);
          FloatingState.isMenuShown = true;
          destroy();
          showFloatingItem(activity, onClickListener);
          display();
          fi.setCollapsed(false);
          get().setExpanded(true);
          // After expanding, and only when this flag is set, the login center is asked to show its
          // window with the code "3".
          if (StringUtils.isFloatBallShowWindow) {
            XYLoginCenter.instance().isShowWindow(activity, "3");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 横屏时切换悬浮球的展开/收起状态
   */
  private static void dockFloatingItemWithMenu(Activity activity, View.OnClickListener onClickListener) {
    // Landscape collapse: the menu's x and size are kept in FloatingState. x moves right by 225dp,
    // which is 275 minus 50, so on the right side the ball lands where the menu's right end was.
    // With a menu at x 600px and density 3 that gives 600 + 675 = 1275.
    if (FloatingState.isMenuShown) {
      if (get() != null) {
        try {
          FloatingItem fi = get();
          int yPadding = DensityUtils.dipToPx(activity, 25);
          int ballSize = DensityUtils.dipToPx(activity, 50);
          int x = fi.getX();
          int y = fi.getY();
          int screenHeight = FloatingState.getScreenHeight(activity);
          FloatingState.menuX = x;
          FloatingState.lastMenuWidth = fi.getView().getWidth();
          FloatingState.lastMenuHeight = fi.getView().getHeight();
          x = x + DensityUtils.dipToPx(activity, 225);
          fi.getView().setVisibility(View.INVISIBLE);
          if (FloatingState.isRight) {
            fi.updateX(x);
          }
          // At the bottom edge the ball goes to screen height minus 50dp and at the top to 0,
          // whether or not offsetMode is set. Along the side edges y moves down 25dp. The two
          // bottom branches compute the same value.
          if (FloatingState.offsetMode && FloatingState.atBottom) {
            fi.updateY(FloatingState.getScreenHeight(activity) - ballSize);
          } else if (!FloatingState.offsetMode && FloatingState.atBottom) {
            fi.updateY(screenHeight - ballSize);
          }
          if (FloatingState.offsetMode && FloatingState.atTop) {
            fi.updateY(0);
          } else if (!FloatingState.offsetMode && FloatingState.atTop) {
            fi.updateY(0);
          } else if (FloatingState.offsetMode && (FloatingState.atRight || FloatingState.atLeft)) {
            fi.updateY(y + yPadding);
          } else if (!FloatingState.offsetMode && (FloatingState.atRight || FloatingState.atLeft)) {
            fi.updateY(y + yPadding);
          }
          setLastLocation(activity, fi.getX(), fi.getY());
          FloatingState.isMenuShown = false;
          destroy();
          showFloatingItem(activity, onClickListener);
          display();
          fi.setCollapsed(true);
          get().setExpanded(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      // Landscape expand: the ball's x and y are recorded in FloatingState.ballX/ballY. x moves
      // left by 225dp so that on the right side the menu's right end lines up with the ball.
      if (get() != null) {
        try {
          FloatingItem fi = get();
          int yPadding = DensityUtils.dipToPx(activity, 25);
          int menuHeight = DensityUtils.dipToPx(activity, 100);
          int x = fi.getX();
          int y = fi.getY();
          FloatingState.ballX = x;
          FloatingState.ballY = y;
          x = x - DensityUtils.dipToPx(activity, 225);
          fi.getView().setVisibility(View.INVISIBLE);
          if (FloatingState.isRight) {
            fi.updateX(x);
          }
          // y depends on the edge. At the bottom with offsetMode it becomes screen height minus
          // 100dp so the menu fits, and without offsetMode it moves up 25dp. At the top with
          // offsetMode only a negative y is changed, moving down 25dp. Along the sides with
          // offsetMode a negative y is clamped to 0.
          if (FloatingState.offsetMode && FloatingState.atBottom) {
            fi.updateY(FloatingState.getScreenHeight(activity) - menuHeight);
          } else if (!FloatingState.offsetMode && FloatingState.atBottom) {
            fi.updateY(y - yPadding);
          } else if (FloatingState.offsetMode && FloatingState.atTop) {
            if (y < 0) {
                fi.updateY(y + yPadding);
            }
          } else if (!FloatingState.offsetMode && FloatingState.atTop) {
            fi.updateY(y - yPadding);
          } else if (FloatingState.offsetMode && (FloatingState.atRight || FloatingState.atLeft)) {
            if (y < 0) {
                fi.updateY(0);
            } else {
                fi.updateY(y - yPadding);
            }
          } else if (!FloatingState.offsetMode && (FloatingState.atRight || FloatingState.atLeft)) {
            fi.updateY(y - yPadding);
          }
          setLastLocation(activity, fi.getX(), fi.getY());
          FloatingState.isMenuShown = true;
          destroy();
          showFloatingItem(activity, onClickListener);
          display();
          fi.setCollapsed(false);
          get().setExpanded(true);
          if (StringUtils.isFloatBallShowWindow) {
            XYLoginCenter.instance().isShowWindow(activity, "3");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 创建一个悬浮球
   */
  protected static void showFloatingItem(final Context ctx, final View.OnClickListener onClickListener) {
    // Orientation and the ball and menu sizes are refreshed on each build, so the dock and toggle
    // code see values that match the item being created.
    FloatingState.isLandscape = StringUtils.getOrentaionLandscape(StringUtils.gameActivity);
    FloatingState.ballWidth=DensityUtils.dipToPx(ctx,50);
    FloatingState.ballHeight=DensityUtils.dipToPx(ctx,50);
    FloatingState.menuHeight=DensityUtils.dipToPx(ctx,100);
    FloatingViewFactory.getInstance().init(ctx);
    // VIP status counts only for a logged-in user; it affects the portrait placement below.
    boolean isVip = XYLoginCenter.instance().isLogined() &&XYLoginCenter.instance().getLoginUser().isVip();
    View expandedView;
    int width;
    int height;
    View collapsedView;
    // The expanded menu (275x100dp) is the whole menu view, dragged by its left icon. The ball
    // (50x50dp) uses a single view both as the item and as its touch area.
    if (FloatingState.isMenuShown) {
      expandedView = getMenuView(ctx); // 展开后view
      collapsedView = expandedView.findViewById(ResourceUtils.getResId(ctx, "id", "float_menu_left_iv"));
      width = DensityUtils.dipToPx(ctx, 275);
      height = DensityUtils.dipToPx(ctx, 100);
    }else {
      expandedView = collapsedView = getDefaultView(ctx); // 普通view
      width =  DensityUtils.dipToPx(ctx, 50);
      height = DensityUtils.dipToPx(ctx, 50);
    }
    // Dragging is limited vertically to between 25dp and screen height minus 75dp. The filter
    // lists the login dialog and float activities, per the original note on which activities hide
    // or show the item.
    FloatingItemManager.Builder builder = FloatingItemManager.with(ctx)
            .setView(expandedView)
            .setTouchView(collapsedView)
            .setWidth(width) // 悬浮球的初始宽度
            .setHeight(height) // 悬浮球的初始高度
            .setMoveType(3)
            .setMoveStyle(500L, new BounceInterpolator()) // 500毫秒的动画时长
            .setFilter(false, XYLoginDialogActivity.class, FloatActivity.class) // 设置隐藏、显示的activity
            .setShowOnDesktop(false)
            .setOnDockListener(new OnDockListener() {
              @Override
              public void onDock(View dockedView, boolean left) {
                // The side rule follows orientation: landscape uses updateDockSide, which also
                // looks at the remembered ball x, and portrait uses setDockSide.
                if (FloatingState.isLandscape) {
                  updateDockSide(ctx, left); // 设置收起边侧，true右/false左
                } else {
                  setDockSide(ctx, left);
                }
              }
            })
            .setOnPositionChangeListener(new OnPositionChangeListener() { // 悬浮球位置变动回调
              @Override
              public void onPositionChanged(int x, int y) {
                // Every move is saved at once, so the next rebuild after a toggle or refresh
                // starts from the last dragged place.
                setLastLocation(ctx, x, y);
              }
            })
            .setOnClickListener(onClickListener)
            .setYRange(DensityUtils.dipToPx(ctx, 25),FloatingState.getScreenHeight(ctx) - DensityUtils.dipToPx(ctx, 75));
    int[] lastLocation = getLastLocation(ctx);
    // 没有保存过位置时使用默认位置
    if (lastLocation[0] < 0 && lastLocation[1] < 0) {
      builder.setXRatio(0, 0f).setYRatio(1, 0.3f);
    } else {
      int screenWidth = FloatingState.getScreenWidth(ctx);
      // True when the item's centre lies right of the screen's centre. For example, on a 1080px
      // screen with width 150 and x 500: 1000 + 150 = 1150 > 1080.
      boolean pastMiddle = lastLocation[0] * 2 + width > screenWidth;
      if (FloatingState.isLandscape) {
        builder.setX(lastLocation[0]).setY(lastLocation[1]);
      }else {
        // In portrait, only a VIP user whose item is past the middle is snapped to the right edge
        // at screenWidth minus width. y is raised by 30dp unless isRightSide is set; everyone else
        // keeps the saved position.
        if (!pastMiddle || !isVip) {
          builder.setX(lastLocation[0]).setY(lastLocation[1]);
        }else {
          int padding = DensityUtils.dipToPx(ctx, 30);
          builder
                  .setX(screenWidth - width)
                  .setY(isRightSide ? lastLocation[1] : lastLocation[1] - padding);
        }
      }
    }
    builder.build();
  }
  /**
   * In portrait, docking to the right sets isRight only while the menu is shown with x at or
   * beyond screen width minus 275dp. In any other case isRight takes the raw left flag. The view
   * factory always receives the raw left flag.
   */
  private static void setDockSide(Context context, boolean left) {
    if (!left && !StringUtils.getOrentaionLandscape(StringUtils.gameActivity)){
      int menuRightX = FloatingState.getScreenWidth(context) - DensityUtils.dipToPx(context, 275);
      if (get().getX() >= menuRightX && FloatingState.isMenuShown) {
        FloatingState.isRight = true;
      }else {
        FloatingState.isRight = false;
      }
    }else {
      FloatingState.isRight = left;
    }
    FloatingViewFactory.getInstance().setRightSide(left);
  }
  /**
   * Landscape version: docking right also counts as the right side when the remembered ballX is
   * past half the screen width while the menu is shown. The factory receives the computed isRight,
   * not the raw flag.
   */
  private static void updateDockSide(Context context ,boolean left){
    if (!left) {
      int menuRightX = FloatingState.getScreenWidth(context) - DensityUtils.dipToPx(context, 275);
      int screenWidth = FloatingState.getScreenWidth(context);
      if (get().getX() >= menuRightX && FloatingState.isMenuShown) {
        FloatingState.isRight = true;
      }else if (FloatingState.ballX>screenWidth/2 && FloatingState.isMenuShown){
        FloatingState.isRight = true;
      }else {
        FloatingState.isRight = false;
      }
    }else {
      FloatingState.isRight = left;
    }
    FloatingViewFactory.getInstance().setRightSide(FloatingState.isRight);
  }

  /**
   * 删除悬浮球
   */
  public static void destroy() {
    // The existing item is destroyed only if the manager holds one, so calling this with no ball
    // is a no-op.
    if (get() != null) {
      FloatingItemManager.destroy();
    }
  }

  /**
   * 展示悬浮球
   */
  public static void display() {
    if (get() != null) {
      get().show();
    }
  }

  /**
   * 隐藏悬浮球
   */
  public static void disappear() {
    if (get() != null) {
      get().hide();
    }
  }

  /**
   * 获取悬浮球
   */
  public static FloatingItem get() {
    return FloatingItemManager.get();
  }

  /**
   * 普通状态板块view
   */
  private static View getDefaultView(Context context) {
    return FloatingViewFactory.getInstance().createDefaultView();
  }

  /**
   * 菜单view
   */
  private static View getMenuView(Context context) {
    // The menu layout follows FloatingState.isRight, so isRight has to be settled, for example by
    // getLastLocation, before the menu view is built.
    return FloatingState.isRight ? FloatingViewFactory.getInstance().createRightMenuView() : FloatingViewFactory.getInstance().createLeftMenuView();
  }

  /**
   * A null context saves nothing. The edge code is written in priority order: bottom gives 2,
   * otherwise right gives 4, then top overrides with 1 and left with 3. With both atBottom and
   * atLeft set, 3 is stored, and with no flag set, no code is written.
   */
  public static void setLastLocation(Context context, int x, int y) {
    if (context == null) {
      return;
    }
    SharedPreferences sp = context.getSharedPreferences(SP_NAME_FLOATING,
            Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putInt(SP_KEY_FLOATING_X, x);
    editor.putInt(SP_KEY_FLOATING_Y, y);
    editor.putBoolean("floating_isRight",FloatingState.isRight);
    if(FloatingState.atBottom){
      editor.putInt("floating_BuyXY",2);
    }else if (FloatingState.atRight){
      editor.putInt("floating_BuyXY",4);
    }
    if(FloatingState.atTop)editor.putInt("floating_BuyXY",1);
    if(FloatingState.atLeft)editor.putInt("floating_BuyXY",3);
    editor.apply();
  }

  /**
   * Besides returning the coordinates, this restores FloatingState.isRight and sets one edge flag
   * from the stored code, which defaults to 4 (atRight). It only ever sets a flag to true and
   * never clears the others, so flags from earlier reads stay set.
   */
  public static int[] getLastLocation(Context context) {
    if (context == null) {
      return new int[]{-1, -1};
    }
    SharedPreferences sp = context.getSharedPreferences(SP_NAME_FLOATING,
            Context.MODE_PRIVATE);
    int x = sp.getInt(SP_KEY_FLOATING_X, -1);
    int y = sp.getInt(SP_KEY_FLOATING_Y, -1);
    FloatingState.isRight = sp.getBoolean("floating_isRight",false);
    switch (sp.getInt("floating_BuyXY",4)){
      case 1: FloatingState.atTop = true;
        break;
      case 2: FloatingState.atBottom=true;
        break;
      case 3: FloatingState.atLeft=true;
        break;
      case 4: FloatingState.atRight=true;
        break;
    }
    return new int[]{x, y};
  }

}
