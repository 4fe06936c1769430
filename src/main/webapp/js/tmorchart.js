// The charts of the values, charts and data pages, which include this file before the JS files the
// views write from the templates in this folder; those files call these two functions.

// draws every series {label, color, data: [[time in ms, value, ...], ...]} as lines on the canvas; drag
// across it to zoom in (or, with onSelect, to pass the time span on), double-click to see everything again
window.tmorChart = function (canvas, series, onSelect) {
	var all = [Infinity, -Infinity], view, down, c = canvas.getContext("2d");
	var L = 70, W = canvas.width - L - 10, H = canvas.height - 20;
	series.forEach(function (s) {
		s.data = s.data.filter(function (p) { return p && p[0] != null && !isNaN(p[1]); })
			.map(function (p) { return [+p[0], +p[1], p[2]]; });
		s.data.forEach(function (p) { all = [Math.min(all[0], p[0]), Math.max(all[1], p[0])]; });
	});
	function x(px) { return view[0] + (px - L) / W * (view[1] - view[0]); }
	function draw(v) {
		var lo = Infinity, hi = -Infinity, span = (v[1] - v[0]) || 1;
		view = v;
		series.forEach(function (s) { s.data.forEach(function (p) {
			if (p[0] >= v[0] && p[0] <= v[1]) { lo = Math.min(lo, p[1]); hi = Math.max(hi, p[1]); }
		}); });
		if (!(hi > lo)) { lo -= 1; hi += 1; }
		c.clearRect(0, 0, canvas.width, canvas.height);
		c.fillStyle = "#000";
		c.fillText(hi, 0, 10);
		c.fillText(lo, 0, H);
		c.fillText(new Date(v[0]).toLocaleString(), L, H + 15);
		c.fillText(new Date(v[1]).toLocaleString(), L + W - 130, H + 15);
		series.forEach(function (s, n) {
			c.strokeStyle = c.fillStyle = s.color || "#000";
			c.fillText(s.label, L + 10, 12 + 12 * n);
			c.beginPath();
			s.data.forEach(function (p) {
				var px = L + (p[0] - v[0]) / span * W, py = H - (p[1] - lo) / (hi - lo) * (H - 10);
				if (p[0] >= v[0] && p[0] <= v[1]) { c.lineTo(px, py); c.fillRect(px - 1, py - 1, 3, 3); }
			});
			c.stroke();
		});
	}
	canvas.onmousedown = function (e) { down = e.offsetX; };
	canvas.onmouseup = function (e) {
		var a = x(Math.min(down, e.offsetX)), b = x(Math.max(down, e.offsetX));
		if (onSelect) { onSelect(a, b); } else if (Math.abs(e.offsetX - down) > 3) { draw([a, b]); }
	};
	canvas.ondblclick = function () { draw(all); };
	draw(all);
};

// draws rows [label, value] as bars on the canvas, under a caption
window.tmorBars = function (canvas, rows, caption, color) {
	rows = rows.filter(function (r) { return r && r[0] != null; });
	var c = canvas.getContext("2d"), H = canvas.height - 20, hi = 0, w = canvas.width / Math.max(rows.length, 1);
	rows.forEach(function (r) { hi = Math.max(hi, +r[1]); });
	c.clearRect(0, 0, canvas.width, canvas.height);
	c.fillStyle = "#000";
	c.fillText(caption + " - highest bar " + hi, 0, 10);
	rows.forEach(function (r, i) {
		var h = (+r[1]) / (hi || 1) * (H - 20);
		c.fillStyle = color || "#000";
		c.fillRect(i * w + 1, H - h, Math.max(w - 2, 1), h);
		c.fillStyle = "#000";
		if (i % Math.ceil(rows.length / 8) == 0) { c.fillText(r[0], i * w, H + 15); }
	});
};
